/*
 * Wraps an inflated widget_default_4_4 layout, holding its RelativeLayout root, which is also
 * exposed as rlContent, plus one child ImageView, imgSet. The layout resource is taken from
 * com.dalritro.pipi.wallpaper.R, while the imported R used for the imgSet id is com.lemon.nmbz.R.
 * inflate passes the root to bind, which finds imgSet once or throws a NullPointerException naming
 * it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lemon.nmbz.R;

import unnamed.TextCodec;

public final class WidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final RelativeLayout rlContent;

  private WidgetDefault44Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSet,
      @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.imgSet = imgSet;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach, so parent only sets layout parameters. The root is added
   * afterwards when attachToParent is true, and a null parent then throws.
   */
  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_default_4_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault44Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the view that could not be found.
    int id;
    // With a single lookup, reaching the break always means imgSet was not found under the id from
    // com.lemon.nmbz.R.
    missingId: {
      id = R.id.imgSet;
      ImageView imgSet = rootView.findViewById(id);
      if (imgSet == null) {
        break missingId;
      }

      // rlContent is the root itself rather than a child, so it is the same object that getRoot
      // returns.
      RelativeLayout rlContent = (RelativeLayout) rootView;
      return new WidgetDefault44Binding((RelativeLayout) rootView, imgSet, rlContent);
    }
    // The failing id's resource name is appended to the TextCodec.decode prefix to form the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(TextCodec.decode("").concat(missingId));
  }
}
