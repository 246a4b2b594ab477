/*
 * Builds a typed holder for the 42 memorial-day widget layout: a ConstraintLayout root with a
 * background image plus day-number, memorial-day and title text views. The inflate overloads
 * create the tree, attach it only on request and delegate to bind. bind finds every child by id
 * and either returns a fully populated holder or throws, naming the first view it could not find.
 * There is no partially filled holder.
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

public final class ViewWidgetMemorialDayCustom421Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Holds the root cast to ConstraintLayout, so it and getRoot refer to the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView dayNumberText;

  @NonNull
  public final TextView memorialDayText;

  @NonNull
  public final TextView titleText;

  private ViewWidgetMemorialDayCustom421Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ConstraintLayout container,
      @NonNull TextView dayNumberText, @NonNull TextView memorialDayText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.container = container;
    this.dayNumberText = dayNumberText;
    this.memorialDayText = memorialDayText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom421Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom421Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is never attached during inflation. parent, when given, only shapes the layout
    // params, and adding to it is left to the explicit addView step, which fails if parent is
    // null.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_memorial_day_custom_42_1,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom421Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Breaking out of this labelled block is the only way to reach the error path. id is
    // reassigned before each lookup, so after a break it identifies exactly the view that was
    // null. If all four lookups succeed, the return inside the block means the throw is never
    // reached.
    missingId: {
      id = R.id.ivBg;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Because this is the root itself, a wrong root type surfaces as ClassCastException at this
      // point, after ivBg has been found but before the text views are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = com.dalritro.pipi.wallpaper.R.id.tvDayNumber;
      TextView dayNumberText = rootView.findViewById(id);
      if (dayNumberText == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvMemorialDay;
      TextView memorialDayText = rootView.findViewById(id);
      if (memorialDayText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewWidgetMemorialDayCustom421Binding((ConstraintLayout) rootView, backgroundImage,
          container, dayNumberText, memorialDayText, titleText);
    }
    // The message combines the decoded prefix with the resource name of the missing id, for
    // example the tvTitle entry when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("") + missingId);
  }
}
