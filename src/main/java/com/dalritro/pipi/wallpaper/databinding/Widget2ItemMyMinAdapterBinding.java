/*
 * Wraps an inflated widget2_item_my_min_adapter layout and exposes its five child views as final
 * fields beside the ConstraintLayout root. The inflate overloads create the layout, while bind
 * accepts a root that already exists. Both paths reach bind, which resolves each child once and
 * gives them to the private constructor. A missing child stops binding with a NullPointerException
 * naming the resource that was not found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout;

import unnamed.TextCodec;

public final class Widget2ItemMyMinAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cdContainer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvInstallation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final WidgetScaleLayout wsContainer;

  private Widget2ItemMyMinAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdContainer, @NonNull ImageView ivDelete, @NonNull TextView tvInstallation,
      @NonNull TextView tvName, @NonNull WidgetScaleLayout wsContainer) {
    this.rootView = rootView;
    this.cdContainer = cdContainer;
    this.ivDelete = ivDelete;
    this.tvInstallation = tvInstallation;
    this.tvName = tvName;
    this.wsContainer = wsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyMinAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with attachToRoot false, so parent is used only for layout parameters. It
   * is then added manually when attachToParent is true, which requires a non-null parent, because
   * addView on null throws.
   */
  @NonNull
  public static Widget2ItemMyMinAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget2_item_my_min_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyMinAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Views are searched in the order cdContainer, ivDelete, tvInstallation, tvName, wsContainer,
    // and id is updated just before each search. The first null result breaks out with id still
    // set to that view's id. For example, a layout without cdContainer fails on the first step,
    // before any other lookup runs.
    missingId: {
      id = R.id.cdContainer;
      CardView cdContainer = rootView.findViewById(id);
      if (cdContainer == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvInstallation;
      TextView tvInstallation = rootView.findViewById(id);
      if (tvInstallation == null) {
        break missingId;
      }

      // The tvName id is taken from com.lemon.nmbz.R, so that constant must match the id in the
      // inflated layout for this lookup to succeed.
      id = com.lemon.nmbz.R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.wsContainer;
      WidgetScaleLayout wsContainer = rootView.findViewById(id);
      if (wsContainer == null) {
        break missingId;
      }

      // The constructor receives the root cast to ConstraintLayout, so a differently typed root
      // throws ClassCastException.
      return new Widget2ItemMyMinAdapterBinding((ConstraintLayout) rootView, cdContainer, ivDelete,
          tvInstallation, tvName, wsContainer);
    }
    // The message is the TextCodec.decode result followed by the resource name of the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
