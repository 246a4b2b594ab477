/*
 * Holds the views of one VIP product row: name, price and tag texts under a ConstraintLayout. Both
 * inflate methods end in bind, which finds the three texts by id. The row's root is exposed twice,
 * as getRoot and as the itemRoot field.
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
import com.dalritro.pipi.wallpaper.R;

/** View binding of fingertip_item_vip_commodity.xml. */
public final class FingertipItemVipCommodityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The same object as rootView, not a separate child. Changing it, such as its background or
     * selected state, changes the whole row.
     */
    @NonNull
    public final ConstraintLayout itemRoot;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView tagText;

    private FingertipItemVipCommodityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameText, @NonNull TextView priceText, @NonNull TextView tagText) {
        this.rootView = rootView;
        // The root is passed in once and stored in both fields, which is why the constructor has
        // no separate itemRoot parameter.
        this.itemRoot = rootView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingertipItemVipCommodityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fingertip_item_vip_commodity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingertipItemVipCommodityBinding bind(@NonNull View rootView) {
        // The cast in the return needs the row layout's root to be a ConstraintLayout.
        TextView nameText = rootView.findViewById(R.id.nameText);
        TextView priceText = rootView.findViewById(R.id.priceText);
        TextView tagText = rootView.findViewById(R.id.tagText);
        return new FingertipItemVipCommodityBinding((ConstraintLayout) rootView, nameText, priceText, tagText);
    }
}
