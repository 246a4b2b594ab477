/*
 * Binds the milk-tea bear battery layout to a holder exposing a FrameLayout root, background and
 * status images, and battery and pre text views. Inflation goes through bind just like a direct
 * call with an existing root. bind checks the four children in order and throws on the first
 * absent one. Otherwise the holder keeps final references to the root and its children.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lemon.nmbz.R;

import unnamed.TextCodec;

public final class ViewWidgetMlikTeaBearBattery22Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView preText;

  private ViewWidgetMlikTeaBearBattery22Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView statusImage,
      @NonNull TextView batteryText, @NonNull TextView preText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.statusImage = statusImage;
    this.batteryText = batteryText;
    this.preText = preText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here avoids attaching twice. The optional attach happens below, and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_mlik_tea_bear_battery_22,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Each lookup stores its id before searching. For example, with ivBg and ivStatus present but
    // tvBattery absent, the third check breaks out and id still holds tvBattery's id for the
    // message below.
    missingId: {
      id = R.id.ivBg;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivStatus;
      ImageView statusImage = rootView.findViewById(id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView batteryText = rootView.findViewById(id);
      if (batteryText == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvPre;
      TextView preText = rootView.findViewById(id);
      if (preText == null) {
        break missingId;
      }

      // The root is cast only at this point, after all four children were found. A root that is
      // not a FrameLayout therefore fails with ClassCastException only when every child exists.
      return new ViewWidgetMlikTeaBearBattery22Binding((FrameLayout) rootView, backgroundImage,
          statusImage, batteryText, preText);
    }
    // getResourceName resolves the last recorded id to its full resource name. An id missing from
    // these resources raises Resources.NotFoundException instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("") + missingId);
  }
}
