/*
 * Holds the views of the "mine" page: avatar, nickname, login text, four entry views and a
 * settings text, under a LinearLayout root. Both inflate methods end in bind, which looks up each
 * view by id once and passes them to the private constructor. The fields are final, so the binding
 * stays tied to one inflated tree.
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

/** View binding of lemon_fragment_mine.xml. */
public final class LemonFragmentMineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvNickname;

    @NonNull
    public final TextView tvLogin;

    /**
     * Typed as a plain View, so callers get only View methods, such as click listeners and
     * visibility, without a cast.
     */
    @NonNull
    public final View openVipView;

    @NonNull
    public final View reportInfoView;

    @NonNull
    public final View appSwitchView;

    @NonNull
    public final View customerServiceView;

    @NonNull
    public final TextView tvSettingInfo;

    private LemonFragmentMineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname, @NonNull TextView tvLogin, @NonNull View openVipView, @NonNull View reportInfoView, @NonNull View appSwitchView, @NonNull View customerServiceView, @NonNull TextView tvSettingInfo) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvNickname = tvNickname;
        this.tvLogin = tvLogin;
        this.openVipView = openVipView;
        this.reportInfoView = reportInfoView;
        this.appSwitchView = appSwitchView;
        this.customerServiceView = customerServiceView;
        this.tvSettingInfo = tvSettingInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LemonFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LemonFragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand only on request, so bind sees the layout's own root;
        // attaching needs a non-null parent.
        View root = inflater.inflate(R.layout.lemon_fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LemonFragmentMineBinding bind(@NonNull View rootView) {
        ImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
        TextView tvNickname = rootView.findViewById(R.id.tvNickname);
        TextView tvLogin = rootView.findViewById(R.id.tvLogin);
        // These four entry rows are found as plain Views, whatever widget type the layout gives
        // them.
        View openVipView = rootView.findViewById(R.id.openVipView);
        View reportInfoView = rootView.findViewById(R.id.reportInfoView);
        View appSwitchView = rootView.findViewById(R.id.appSwitchView);
        View customerServiceView = rootView.findViewById(R.id.customerServiceView);
        TextView tvSettingInfo = rootView.findViewById(R.id.tvSettingInfo);
        // The cast needs the fragment layout's root to be a LinearLayout.
        return new LemonFragmentMineBinding((LinearLayout) rootView, ivAvatar, tvNickname, tvLogin, openVipView, reportInfoView, appSwitchView, customerServiceView, tvSettingInfo);
    }
}
