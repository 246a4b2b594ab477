/*
 * Provides a holder for the panda power widget layout, exposing its ConstraintLayout root, a
 * status image and a battery text view. The inflate overloads build the tree without attaching,
 * add it to the parent on request and defer to bind. bind looks up the two children in order and
 * only then casts the root. A missing child is reported by name through a NullPointerException.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class ViewWidgetPandaPower221Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView batteryText;

  private ViewWidgetPandaPower221Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusImage, @NonNull TextView batteryText) {
    this.rootView = rootView;
    this.statusImage = statusImage;
    this.batteryText = batteryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent provide layout params only. attachToParent true with a null
    // parent fails at addView below.
    View root = inflater.inflate(R.layout.view_widget_panda_power_22_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The status image is checked before the battery text. If both are missing, id still holds
    // ivStatus's id at the break, so only that view is named.
    missingId: {
      id = R.id.ivStatus;
      ImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvBattery;
      TextView batteryText = rootView.findViewById(id);
      if (batteryText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups succeed, so a root of another type
      // passes the child checks and then throws ClassCastException here.
      return new ViewWidgetPandaPower221Binding((ConstraintLayout) rootView, statusImage,
          batteryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("") + missingId);
  }
}
