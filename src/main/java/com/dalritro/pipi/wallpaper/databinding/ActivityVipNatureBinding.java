/*
 * Holds typed references to the VIP purchase screen: the back icon, the avatar and nickname, the
 * product list, an extra text, the pay-type section, and the copy and pay buttons. Both inflate
 * methods end in bind, which finds each view by id once. The pay-type section is an included
 * layout, so it gets its own nested binding rather than a plain view. The fields are final, so
 * each binding belongs to one inflated tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of activity_vip_nature.xml. */
public final class ActivityVipNatureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final RecyclerView productList;

    @NonNull
    public final TextView goodsExtDoc;

    /**
     * A nested binding, whose root view is reached through payTypeLayout.getRoot().
     */
    @NonNull
    public final LayoutVipPayTypeNatureBinding payTypeLayout;

    @NonNull
    public final TextView copyButton;

    @NonNull
    public final TextView payButton;

    private ActivityVipNatureBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull ImageView avatar, @NonNull TextView nickname, @NonNull RecyclerView productList, @NonNull TextView goodsExtDoc, @NonNull LayoutVipPayTypeNatureBinding payTypeLayout, @NonNull TextView copyButton, @NonNull TextView payButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.avatar = avatar;
        this.nickname = nickname;
        this.productList = productList;
        this.goodsExtDoc = goodsExtDoc;
        this.payTypeLayout = payTypeLayout;
        this.copyButton = copyButton;
        this.payButton = payButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to the parent only on request, so the root given to bind is
        // the layout's own root; attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_vip_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipNatureBinding bind(@NonNull View rootView) {
        ImageView backButton = rootView.findViewById(R.id.backButton);
        ImageView avatar = rootView.findViewById(R.id.avatar);
        TextView nickname = rootView.findViewById(R.id.nickname);
        RecyclerView productList = rootView.findViewById(R.id.productList);
        TextView goodsExtDoc = rootView.findViewById(R.id.goodsExtDoc);
        // The view with id payTypeLayout is the included layout's root. It is handed to the nested
        // bind, which casts it to LinearLayout.
        LayoutVipPayTypeNatureBinding payTypeLayout = LayoutVipPayTypeNatureBinding.bind(rootView.findViewById(R.id.payTypeLayout));
        TextView copyButton = rootView.findViewById(R.id.copyButton);
        TextView payButton = rootView.findViewById(R.id.payButton);
        // The cast needs the activity layout's root to be a LinearLayout.
        return new ActivityVipNatureBinding((LinearLayout) rootView, backButton, avatar, nickname, productList, goodsExtDoc, payTypeLayout, copyButton, payButton);
    }
}
