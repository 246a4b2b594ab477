/*
 * Shows a centered popup about a permission. The left button only dismisses it. The right button
 * starts an activity for this app's package, built from decoded action, data and extra strings,
 * and then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogCallback
import unnamed.TextCodec

/**
 * 申请权限提示对话框
 */
class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {
    var myContext: Context = myContext
    /**
     * Set through withDialogCallBack, which returns this so the call can be chained after
     * construction.
     */
    var dialogCallBack: DialogCallback<String>? = null

    /**
     * 设置回调参数
     */
    fun withDialogCallBack(callBack: DialogCallback<String>?): RequestPermissionDialog {
        dialogCallBack = callBack
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val intent = Intent()
            // NEW_TASK is set because myContext may not be an Activity, and starting an activity
            // from a non-Activity context needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val sdkVersion = Build.VERSION.SDK_INT
            // In this branch the package name goes into a data Uri made by Uri.fromParts. In the
            // other branch it is passed as an extra to a named component.
            if (sdkVersion >= 9) {
                intent.action = TextCodec.decode("")
                intent.data = Uri.fromParts(TextCodec.decode(""), myContext.packageName, null)
            } else if (sdkVersion <= 8) {
                intent.action = TextCodec.decode("")
                intent.setClassName(TextCodec.decode(""), TextCodec.decode(""))
                intent.putExtra(TextCodec.decode(""), myContext.packageName)
            }
            myContext.startActivity(intent)
            // Dismissal happens after startActivity. If startActivity throws, the popup stays
            // open.
            dismiss()
        }
    }
}
