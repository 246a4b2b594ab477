/*
 * Wraps the battery preview layout, whose root is a FrameLayout with no child views exposed, in a
 * typed holder. Both inflate methods end in bind, which can also take a root that is already
 * inflated. getRoot then hands back that same FrameLayout.
 */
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

public final class ViewWidgetExpressionBattery211PreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewWidgetExpressionBattery211PreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetExpressionBattery211PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetExpressionBattery211PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so parent only supplies layout params.
    // Attaching happens separately below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_widget_expression_battery_21_1_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetExpressionBattery211PreviewBinding bind(@NonNull View rootView) {
    // A null root throws here. A non-null root that is not a FrameLayout fails at the cast below
    // with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException(TextCodec.decode(""));
    }

    return new ViewWidgetExpressionBattery211PreviewBinding((FrameLayout) rootView);
  }
}
