/*
 * Inflates the home fragment layout and binds its MinAbleTabLayout, title text, top background
 * view and ViewPager2. Inflation uses the wallpaper app's layout. The tab and pager ids come from
 * the imported com.lemon.nmbz.R, and the title and background ids come from the app's own R. bind
 * finds the four children in order and builds the holder only when none is missing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lemon.nmbz.R;
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout;

import unnamed.TextCodec;

public final class LemonLayoutFragmentHomeNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MinAbleTabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View viewBgTop;

  @NonNull
  public final ViewPager2 viewPager;

  private LemonLayoutFragmentHomeNatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull MinAbleTabLayout tabLayout, @NonNull TextView titleText, @NonNull View viewBgTop,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.titleText = titleText;
    this.viewBgTop = viewBgTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LemonLayoutFragmentHomeNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LemonLayoutFragmentHomeNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Qualified because the imported R is com.lemon.nmbz.R. Inflating against parent with attach
    // set to false gives layout params without attaching.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.lemon_layout_fragment_home_nature,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LemonLayoutFragmentHomeNatureBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first one missing is reported by its resource name.
    int id;
    // Lookup order is tab layout, title, background, pager, and the first null stops the scan. For
    // example, a layout without tv_title reports tv_title even if vpHome is also absent.
    missingId: {
      id = R.id.tbHome;
      // The assignment casts to MinAbleTabLayout, so the view with this id must be of that type or
      // this line throws ClassCastException.
      MinAbleTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.view_bg_top;
      View viewBgTop = rootView.findViewById(id);
      if (viewBgTop == null) {
        break missingId;
      }

      id = R.id.vpHome;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new LemonLayoutFragmentHomeNatureBinding((ConstraintLayout) rootView, tabLayout,
          titleText, viewBgTop, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
