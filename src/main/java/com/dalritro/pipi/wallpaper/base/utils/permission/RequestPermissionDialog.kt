/*
 * Shows a centered popup that asks the user about a permission, with a title and message supplied
 * by the caller. The companion's show builds the popup and hands it to DialogFactory for display.
 * Both buttons only dismiss the popup. The result is decided afterwards in onDismiss from the
 * confirmed flag, so every dismissal reports exactly one outcome to the callback.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: PermissionCallback
) : BaseCenterPopupView(context) {

    /**
     * Set only by the tvSet click. Any other way of closing leaves it false, so the callback hears
     * onCancel.
     */
    private var confirmed = false

    companion object RequestPermissionDialogLauncher {
        /**
         * 显示权限申请弹窗
         */
        fun show(context: Context, title: String, info: String, callback: PermissionCallback) {
            val dialog = RequestPermissionDialog(context, title, info, callback)
            DialogFactory.DialogBuilder(context)
                .setDialog(dialog)
                .show()
        }
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            // This must be set before dismiss(), because onDismiss reads the flag to choose the
            // callback.
            confirmed = true
            dismiss()
        }

        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.confirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080 px wide screen at density 3 gives 1080 − 192 = 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    interface PermissionCallback {
        /**
         * 取消动作
         */
        fun onCancel()

        /**
         * 确认动作
         */
        fun confirm()
    }
}
