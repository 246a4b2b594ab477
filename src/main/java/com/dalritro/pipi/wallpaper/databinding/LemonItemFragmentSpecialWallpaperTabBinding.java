/*
 * Inflates one tab item of the special-wallpaper tab strip and exposes its label TextView and its
 * BLView selection indicator. The inflate overloads feed bind, which checks both children in turn
 * and only then wraps them with the ConstraintLayout root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLView;
import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class LemonItemFragmentSpecialWallpaperTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTab;

  @NonNull
  public final BLView viewSelectedIndicator;

  private LemonItemFragmentSpecialWallpaperTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvTab, @NonNull BLView viewSelectedIndicator) {
    this.rootView = rootView;
    this.tvTab = tvTab;
    this.viewSelectedIndicator = viewSelectedIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LemonItemFragmentSpecialWallpaperTabBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LemonItemFragmentSpecialWallpaperTabBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view to it is left to the
    // attachToParent check, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lemon_item_fragment_special_wallpaper_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LemonItemFragmentSpecialWallpaperTabBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed lookup skip straight to the error path with id still
    // holding the failing resource. If tv_tab is missing, the indicator is never looked up.
    missingId: {
      id = R.id.tv_tab;
      TextView tvTab = rootView.findViewById(id);
      if (tvTab == null) {
        break missingId;
      }

      id = R.id.view_selected_indicator;
      BLView viewSelectedIndicator = rootView.findViewById(id);
      if (viewSelectedIndicator == null) {
        break missingId;
      }

      return new LemonItemFragmentSpecialWallpaperTabBinding((ConstraintLayout) rootView, tvTab,
          viewSelectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message ends with the full resource name taken from the root's Resources, so the
    // missing id can be identified from the exception.
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
