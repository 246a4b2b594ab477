/*
 * Holds the cover image and name text of one row in the QR wallpaper list, under a LinearLayout
 * root. Both inflate methods pass their view to bind, which finds the two children by id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of item_activity_qrcode_wp_list.xml. */
public final class ItemActivityQrcodeWpListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final TextView tvName;

    private ItemActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added only when attachToParent is true, which needs a non-null
        // parent; the row's own root always reaches bind.
        View root = inflater.inflate(R.layout.item_activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        // The layout id is iv_cover while the field is ivCover, so a search for the field name
        // will not find the id in the layout file.
        ImageView ivCover = rootView.findViewById(R.id.iv_cover);
        TextView tvName = rootView.findViewById(R.id.tvName);
        return new ItemActivityQrcodeWpListBinding((LinearLayout) rootView, ivCover, tvName);
    }
}
