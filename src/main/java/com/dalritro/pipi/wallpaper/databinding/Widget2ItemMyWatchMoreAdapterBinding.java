/*
 * Wraps an inflated widget2_item_my_watch_more_adapter layout and keeps its FrameLayout root and
 * its single TextView, tvWatchMore. inflate creates the layout and passes the root to bind; bind
 * can also be called directly on an existing root. bind either returns the binding or throws a
 * NullPointerException naming the missing view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.TextCodec;

public final class Widget2ItemMyWatchMoreAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWatchMore;

  private Widget2ItemMyWatchMoreAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvWatchMore) {
    this.rootView = rootView;
    this.tvWatchMore = tvWatchMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, if given, only shapes the root's layout parameters, because the inflater is told not
   * to attach. With attachToParent true the root is added here, and a null parent then throws.
   */
  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget2_item_my_watch_more_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the view that could not be found.
    int id;
    // There is only one lookup, so a break always means tvWatchMore was not found.
    missingId: {
      id = R.id.tvWatchMore;
      TextView tvWatchMore = rootView.findViewById(id);
      if (tvWatchMore == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new Widget2ItemMyWatchMoreAdapterBinding((FrameLayout) rootView, tvWatchMore);
    }
    // The exception message is the TextCodec.decode prefix joined to tvWatchMore's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
