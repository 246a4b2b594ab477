package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LayoutWidgetWoodenFish222KickOnceBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutWidgetWoodenFish222KickOnceBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish222KickOnceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetWoodenFish222KickOnceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_widget_wooden_fish2_22_kick_once, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWidgetWoodenFish222KickOnceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(TextCodec.decode(""));
        }

        return new LayoutWidgetWoodenFish222KickOnceBinding((FrameLayout) rootView);
    }
}
