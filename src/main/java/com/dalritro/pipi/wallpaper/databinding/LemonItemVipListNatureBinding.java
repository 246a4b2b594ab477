/*
 * Inflates the VIP price list item layout and holds its inner container, discount description,
 * pre-text, tag, price and time views. Layout inflation uses the wallpaper app's R class. bind
 * resolves the container id from com.kwad.sdk.R and the five text ids from com.lemon.nmbz.R. It
 * checks the six children in declaration order, builds the holder only once all are found, and
 * wraps the root as a ConstraintLayout.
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

import com.kwad.sdk.R;
import com.noober.background.view.BLTextView;

import unnamed.TextCodec;

public final class LemonItemVipListNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView discountDes;

  @NonNull
  public final TextView preText;

  @NonNull
  public final BLTextView tagView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView timeText;

  private LemonItemVipListNatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView discountDes,
      @NonNull TextView preText, @NonNull BLTextView tagView, @NonNull TextView priceText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.container = container;
    this.discountDes = discountDes;
    this.preText = preText;
    this.tagView = tagView;
    this.priceText = priceText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LemonItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LemonItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R is needed because the imported R here is com.kwad.sdk.R. The parent
    // only supplies layout params.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.lemon_item_vip_list_nature,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LemonItemVipListNatureBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Ids are read from two other R classes, so each must resolve to an id actually present in
      // the inflated layout. A mismatch makes findViewById return null and ends in the exception
      // below.
      id = R.id.root;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvDiscountDes;
      TextView discountDes = rootView.findViewById(id);
      if (discountDes == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvPre1;
      TextView preText = rootView.findViewById(id);
      if (preText == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvTag;
      BLTextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvVipListItemPrice;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = com.lemon.nmbz.R.id.tvVipListItemTime;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // This is reached only when all six lookups returned non-null. The root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new LemonItemVipListNatureBinding((ConstraintLayout) rootView, container, discountDes,
          preText, tagView, priceText, timeText);
    }
    // getResourceName itself throws Resources.NotFoundException if id is unknown to these
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
