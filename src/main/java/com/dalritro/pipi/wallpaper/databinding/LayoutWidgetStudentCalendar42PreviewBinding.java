package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LayoutWidgetStudentCalendar42PreviewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout containerView;

    private LayoutWidgetStudentCalendar42PreviewBinding(@NonNull RelativeLayout rootView,
                                                        @NonNull RelativeLayout containerView) {
        this.rootView = rootView;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetStudentCalendar42PreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetStudentCalendar42PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_widget_student_calendar_42_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWidgetStudentCalendar42PreviewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException(TextCodec.decode(""));
        }

        RelativeLayout containerView = (RelativeLayout) rootView;

        return new LayoutWidgetStudentCalendar42PreviewBinding((RelativeLayout) rootView, containerView);
    }
}
