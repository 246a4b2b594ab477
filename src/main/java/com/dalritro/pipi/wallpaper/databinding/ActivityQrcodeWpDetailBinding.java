/*
 * Holds typed references to the QR wallpaper detail screen: a ConstraintLayout root with the QR
 * container, back icon, title, a controls panel and three text buttons. An instance comes from one
 * of the inflate methods or from bind on a view tree that is already inflated. Both paths end in
 * bind, which looks up each view by id once and passes them to the private constructor. The fields
 * are final, so a binding stays tied to the single tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;

/** View binding of activity_qrcode_wp_detail.xml. */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WallpaperQRContainer qrContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout controlsPanel;

    @NonNull
    public final TextView tvPickImage;

    @NonNull
    public final TextView btnSetWallpaper;

    @NonNull
    public final TextView btnRefresh;

    private ActivityQrcodeWpDetailBinding(@NonNull ConstraintLayout rootView, @NonNull WallpaperQRContainer qrContainer, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull LinearLayout controlsPanel, @NonNull TextView tvPickImage, @NonNull TextView btnSetWallpaper, @NonNull TextView btnRefresh) {
        this.rootView = rootView;
        this.qrContainer = qrContainer;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.controlsPanel = controlsPanel;
        this.tvPickImage = tvPickImage;
        this.btnSetWallpaper = btnSetWallpaper;
        this.btnRefresh = btnRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach off and then added by hand. The parent still supplies
        // layout params, and the root passed to bind is the layout's own root rather than the
        // parent. Passing attachToParent as true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_qrcode_wp_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
        // Each lookup searches the whole tree under rootView, and the cast in the return needs the
        // layout's root to be a ConstraintLayout.
        WallpaperQRContainer qrContainer = rootView.findViewById(R.id.qrContainer);
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        LinearLayout controlsPanel = rootView.findViewById(R.id.controlsPanel);
        TextView tvPickImage = rootView.findViewById(R.id.tvPickImage);
        TextView btnSetWallpaper = rootView.findViewById(R.id.btnSetWallpaper);
        TextView btnRefresh = rootView.findViewById(R.id.btnRefresh);
        return new ActivityQrcodeWpDetailBinding((ConstraintLayout) rootView, qrContainer, ivBack, tvTitle, controlsPanel, tvPickImage, btnSetWallpaper, btnRefresh);
    }
}
