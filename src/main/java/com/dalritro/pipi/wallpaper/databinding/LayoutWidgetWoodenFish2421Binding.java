package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LayoutWidgetWoodenFish2421Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout woodenFishContainer;

    @NonNull
    public final FrameLayout woodenFishTextContainer;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView enlargeImage;

    @NonNull
    public final FrameLayout containerView;

    @NonNull
    public final TextView todayClickText;

    private LayoutWidgetWoodenFish2421Binding(@NonNull FrameLayout rootView,
                                              @NonNull FrameLayout woodenFishContainer,
                                              @NonNull FrameLayout woodenFishTextContainer,
                                              @NonNull ImageView backgroundImage, @NonNull ImageView enlargeImage,
                                              @NonNull FrameLayout containerView, @NonNull TextView todayClickText) {
        this.rootView = rootView;
        this.woodenFishContainer = woodenFishContainer;
        this.woodenFishTextContainer = woodenFishTextContainer;
        this.backgroundImage = backgroundImage;
        this.enlargeImage = enlargeImage;
        this.containerView = containerView;
        this.todayClickText = todayClickText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_widget_wooden_fish2_42_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWidgetWoodenFish2421Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.flWoodenFishContainer;
            FrameLayout woodenFishContainer = rootView.findViewById(id);
            if (woodenFishContainer == null) {
                break missingId;
            }

            id = R.id.flWoodenFishTextContainer;
            FrameLayout woodenFishTextContainer = rootView.findViewById(id);
            if (woodenFishTextContainer == null) {
                break missingId;
            }

            id = com.lemon.nmbz.R.id.ivBg;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.ivEnlarge;
            ImageView enlargeImage = rootView.findViewById(id);
            if (enlargeImage == null) {
                break missingId;
            }

            FrameLayout containerView = (FrameLayout) rootView;

            id = R.id.tvTodayClick;
            TextView todayClickText = rootView.findViewById(id);
            if (todayClickText == null) {
                break missingId;
            }

            return new LayoutWidgetWoodenFish2421Binding((FrameLayout) rootView, woodenFishContainer,
                    woodenFishTextContainer, backgroundImage, enlargeImage, containerView, todayClickText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(TextCodec.decode("").concat(missingId));
    }
}
