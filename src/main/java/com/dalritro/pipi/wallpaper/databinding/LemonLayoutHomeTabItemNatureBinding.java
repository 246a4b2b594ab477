/*
 * Inflates a home tab item whose root is itself a BLTextView and wraps it for typed access. Since
 * the layout has no child views, bind performs no lookups, and the root serves as both rootView
 * and tabText.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LemonLayoutHomeTabItemNatureBinding implements ViewBinding {
  @NonNull
  private final BLTextView rootView;

  @NonNull
  public final BLTextView tabText;

  private LemonLayoutHomeTabItemNatureBinding(@NonNull BLTextView rootView,
      @NonNull BLTextView tabText) {
    this.rootView = rootView;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public BLTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LemonLayoutHomeTabItemNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LemonLayoutHomeTabItemNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lemon_layout_home_tab_item_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LemonLayoutHomeTabItemNatureBinding bind(@NonNull View rootView) {
    // The only failure path here is a null root. A non-null view that is not a BLTextView fails at
    // the cast instead.
    if (rootView == null) {
      throw new NullPointerException(TextCodec.decode(""));
    }

    // tabText and rootView refer to the same object, so changes through either affect the one
    // view.
    BLTextView tabText = (BLTextView) rootView;
    return new LemonLayoutHomeTabItemNatureBinding((BLTextView) rootView, tabText);
  }
}
