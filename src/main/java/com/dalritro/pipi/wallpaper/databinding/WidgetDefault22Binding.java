/*
 * Wraps an inflated widget_default_2_2 layout, exposing its RelativeLayout root both through
 * getRoot and as the public field rlContent. inflate creates the root and calls bind, which
 * rejects a null root and otherwise builds the binding from it.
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

public final class WidgetDefault22Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  private WidgetDefault22Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; attaching happens here when
   * attachToParent is true, and that requires parent to be non-null.
   */
  @NonNull
  public static WidgetDefault22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_default_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault22Binding bind(@NonNull View rootView) {
    // A null root is rejected before any cast, and the message comes from TextCodec.decode.
    if (rootView == null) {
      throw new NullPointerException(TextCodec.decode(""));
    }

    // rlContent is the root view itself, not a child, so rlContent and getRoot() return the same
    // object.
    RelativeLayout rlContent = (RelativeLayout) rootView;
    return new WidgetDefault22Binding((RelativeLayout) rootView, rlContent);
  }
}
