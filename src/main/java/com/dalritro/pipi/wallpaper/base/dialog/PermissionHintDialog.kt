/*
 * A full-screen popup that shows a permission hint text, with companion helpers that keep at most
 * one instance on screen. show dismisses any earlier dialog held in the weak reference before
 * building and showing a new one without animation.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.DialogFactory

class PermissionHintDialog(
    var mContext: Context,
    var info: String
) : BaseFullScreenPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.tvMessage) as TextView).text = info
    }

    companion object {
        /**
         * Weak so the companion does not keep a dismissed dialog or its context alive; once
         * collected, dismiss does nothing.
         */
        private var dialogRef: WeakReference<PermissionHintDialog>? = null

        fun dismiss() {
            dialogRef?.get()?.dismiss()
            dialogRef = null
        }

        fun show(context: Context, info: String) {
            dismiss()
            val dialog =
                PermissionHintDialog(
                    context, info
                )
            DialogFactory.DialogBuilder(context)
                .animationDuration(0)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setDialog(dialog)
                .show()
            // Stored after show, so a later show or dismiss call can close this instance.
            dialogRef = WeakReference(dialog)
        }
    }

    val cachedViews = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun findViewCached(id: Int): View? {
        return cachedViews.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
