package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LayoutWidgetWoodenFish22TextOnceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView woodenFishText;

    private LayoutWidgetWoodenFish22TextOnceBinding(@NonNull FrameLayout rootView,
                                                    @NonNull TextView woodenFishText) {
        this.rootView = rootView;
        this.woodenFishText = woodenFishText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish22TextOnceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetWoodenFish22TextOnceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_text_once, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWidgetWoodenFish22TextOnceBinding bind(@NonNull View rootView) {
        int id = R.id.tvWoodenFishText;
        TextView woodenFishText = rootView.findViewById(id);
        if (woodenFishText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException(TextCodec.decode("").concat(missingId));
        }

        return new LayoutWidgetWoodenFish22TextOnceBinding((FrameLayout) rootView, woodenFishText);
    }
}
