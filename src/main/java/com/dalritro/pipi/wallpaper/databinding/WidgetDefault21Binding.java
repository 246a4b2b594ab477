/*
 * Wraps an inflated widget_default_2_1 layout whose binding holds only its RelativeLayout root and
 * no child views. inflate hands the new root to bind, which checks it for null and casts it.
 */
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

public final class WidgetDefault21Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private WidgetDefault21Binding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach, and the root is added to parent afterwards only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static WidgetDefault21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_default_2_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault21Binding bind(@NonNull View rootView) {
    // The null check fires before the cast, so a null root gives a NullPointerException whose
    // message is the TextCodec.decode result.
    if (rootView == null) {
      throw new NullPointerException(TextCodec.decode(""));
    }

    // Any root that is not a RelativeLayout fails this cast with ClassCastException.
    return new WidgetDefault21Binding((RelativeLayout) rootView);
  }
}
