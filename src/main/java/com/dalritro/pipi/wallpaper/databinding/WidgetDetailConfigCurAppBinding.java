/*
 * Wraps an inflated widget_detail_config_cur_app layout and holds its ConstraintLayout root with
 * four child views: two ImageViews and two TextViews. Its ids come from two R classes: ivIcon and
 * tvName are read from the imported com.lemon.nmbz.R, while rightArrow, texName and the layout
 * itself come from com.dalritro.pipi.wallpaper.R. inflate creates the root and calls bind, which
 * looks up each child once and passes them to the private constructor. If a child is missing, bind
 * throws a NullPointerException naming that resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lemon.nmbz.R;

import unnamed.TextCodec;

public final class WidgetDetailConfigCurAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView texName;

  @NonNull
  public final TextView tvName;

  private WidgetDetailConfigCurAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView rightArrow, @NonNull TextView texName,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rightArrow = rightArrow;
    this.texName = texName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false for attaching, so parent only provides layout parameters. When
   * attachToParent is true the root is added here, which needs a non-null parent.
   */
  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_detail_config_cur_app,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Lookups run in the order ivIcon, rightArrow, texName, tvName, with id set before each one,
    // so a break reports the first view that is absent. For example, if texName and tvName are
    // both missing, the message names texName.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // rightArrow and texName use fully qualified ids from com.dalritro.pipi.wallpaper.R, whereas
      // ivIcon and tvName use the imported com.lemon.nmbz.R.
      id = com.dalritro.pipi.wallpaper.R.id.rightArrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.texName;
      TextView texName = rootView.findViewById(id);
      if (texName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException.
      return new WidgetDetailConfigCurAppBinding((ConstraintLayout) rootView, ivIcon, rightArrow,
          texName, tvName);
    }
    // getResourceName turns the stored id into its resource name, and the message puts the
    // TextCodec.decode prefix in front of it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
