/*
 * Wraps the pay-type section of the VIP screen, a LinearLayout with no bound children. The VIP
 * screen's binding builds it through bind from the included view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of layout_vip_pay_type_nature.xml. */
public final class LayoutVipPayTypeNatureBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LayoutVipPayTypeNatureBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutVipPayTypeNatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutVipPayTypeNatureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_vip_pay_type_nature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutVipPayTypeNatureBinding bind(@NonNull View rootView) {
        // There are no children to find, so binding only casts the given view to LinearLayout; any
        // other root type fails the cast.
        return new LayoutVipPayTypeNatureBinding((LinearLayout) rootView);
    }
}
