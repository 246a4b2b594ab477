/*
 * Holds the upload and cancel buttons of the QR-wallpaper upload dialog, under a LinearLayout
 * root. Both inflate methods end in bind, which finds the two buttons by id once.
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

/** View binding of dialog_qr_code_wp_upload.xml. */
public final class DialogQrCodeWpUploadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView uploadButton;

    @NonNull
    public final TextView cancelButton;

    private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView uploadButton, @NonNull TextView cancelButton) {
        this.rootView = rootView;
        this.uploadButton = uploadButton;
        this.cancelButton = cancelButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand only on request, so bind sees the layout's own root.
        // A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_qr_code_wp_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
        // Both ids are looked up under rootView, and the return casts the root to LinearLayout.
        TextView uploadButton = rootView.findViewById(R.id.uploadButton);
        TextView cancelButton = rootView.findViewById(R.id.cancelButton);
        return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, uploadButton, cancelButton);
    }
}
