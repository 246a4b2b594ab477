/*
 * Shows a full-screen popup that hosts a secret-protection view and closes in response to that
 * view's events. On success it passes status 1 to the caller's callback and then dismisses. On
 * close it only dismisses. Touches outside the popup do not dismiss it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

@SuppressLint("ViewConstructor")
class PwdProtectDialog(mContext: Context, setCallback: ((status: Int) -> Unit)) :
    BaseFullScreenPopupView(mContext) {

    //相关回调处理
    var setCallback: ((status: Int) -> Unit) = setCallback

    //密保设置成功时回调的状态
    private val CREATE_SUCCESS = 1

    override fun getImplLayoutId() = R.layout.dialog_pwd_protect

    override fun onCreate() {
        super.onCreate()
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
            .setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onSuccess() {
                    // The callback runs before dismiss, so the caller gets status 1 while the
                    // popup is still showing.
                    this@PwdProtectDialog.setCallback.invoke(CREATE_SUCCESS)
                    dismiss()
                }

                override fun onClose() {
                    dismiss()
                }
            })
    }

    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

}
