package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lemon.nmbz.R;

import unnamed.TextCodec;

public final class LayoutWidgetVerticalPhotoAlbum441Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final FrameLayout containerView;

    @NonNull
    public final TextClock clock;

    private LayoutWidgetVerticalPhotoAlbum441Binding(@NonNull FrameLayout rootView,
                                                     @NonNull ImageView backgroundImage, @NonNull FrameLayout containerView,
                                                     @NonNull TextClock clock) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.containerView = containerView;
        this.clock = clock;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_vertical_photo_album_44_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWidgetVerticalPhotoAlbum441Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bg;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            FrameLayout containerView = (FrameLayout) rootView;

            id = com.dalritro.pipi.wallpaper.R.id.textClock1;
            TextClock clock = rootView.findViewById(id);
            if (clock == null) {
                break missingId;
            }

            return new LayoutWidgetVerticalPhotoAlbum441Binding((FrameLayout) rootView, backgroundImage, containerView,
                    clock);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(TextCodec.decode("").concat(missingId));
    }
}
