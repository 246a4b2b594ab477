/*
 * Holds the two buttons of the QR-wallpaper set-success dialog and its LinearLayout root. Both
 * inflate methods pass their view to bind, which finds the confirm and cancel buttons by id once.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.R;

/** View binding of dialog_qr_code_set_successful.xml. */
public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView btnCancel;

    private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull TextView btnConfirm, @NonNull TextView btnCancel) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand only when attachToParent is true, which needs a
        // non-null parent; bind always gets the layout's own root.
        View root = inflater.inflate(R.layout.dialog_qr_code_set_successful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
        // The lookups search the whole tree under rootView, and the cast in the return needs a
        // LinearLayout root.
        TextView btnConfirm = rootView.findViewById(R.id.btnConfirm);
        TextView btnCancel = rootView.findViewById(R.id.btnCancel);
        return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, btnConfirm, btnCancel);
    }
}
