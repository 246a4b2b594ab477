/*
 * Full-screen popup that hosts a TextLockSecretProtectionView from dialog_pwd_forget. onCreate
 * attaches a listener to that view: closing it dismisses the popup, and success first passes 1 to
 * setCallback and then dismisses. Touches outside the content do not close it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdForgetDialog(mContext: Context, setCallback: (Int) -> Unit) :
    BaseFullScreenPopupView(mContext) {

    val viewCache88: MutableMap<Int, View> = mutableMapOf()

    var setCallback: (Int) -> Unit = setCallback


    override fun onCreate() {
        super.onCreate()
        initSecretProtection()

    }

    /**
     * Needs the layout inflated, so it runs from onCreate; the cast assumes pwdProtectView exists
     * and has this type.
     */
    private fun initSecretProtection() {
        (findViewCached(R.id.pwdProtectView) as TextLockSecretProtectionView).setSecretProtectionListener(
            object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    dismiss()
                }

                override fun onSuccess() {
                    setCallback.invoke(1)
                    dismiss()
                }
            }
        )
    }

    /**
     * Returning false means an outside tap leaves the popup open; the listener events above are
     * the ways this class closes it.
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    override fun clearViewCache() {
        viewCache88.clear()
    }

    /**
     * Same lookup as in Permission4TextLockDialog: only views that are found get cached, so a
     * missing id returns null on each call.
     */
    override fun findViewCached(i: Int): View? {
        var view = viewCache88[i]
        if (view == null) {
            view = findViewById<View>(i)
            if (view != null) {
                viewCache88[i] = view
            } else {
                return null
            }
        }
        return view
    }
}
