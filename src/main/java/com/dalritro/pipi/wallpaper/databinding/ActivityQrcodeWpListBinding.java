/*
 * Holds typed references to the QR wallpaper list screen: a LinearLayout root holding a back icon
 * and a RecyclerView inside a BRV PageRefreshLayout. Both inflate methods hand their view to bind,
 * which finds the three children by id and builds the binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.drake.brv.PageRefreshLayout;

/** View binding of activity_qrcode_wp_list.xml. */
public final class ActivityQrcodeWpListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backButton;

    /**
     * A BRV refresh layout, which wraps the list for pull-to-refresh and paged loading.
     */
    @NonNull
    public final PageRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private ActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and added by hand only when asked, so bind always gets
        // the layout's own root. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
        ImageView backButton = rootView.findViewById(R.id.backButton);
        PageRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // The cast needs the layout's root element to be a LinearLayout.
        return new ActivityQrcodeWpListBinding((LinearLayout) rootView, backButton, refreshLayout, recyclerView);
    }
}
