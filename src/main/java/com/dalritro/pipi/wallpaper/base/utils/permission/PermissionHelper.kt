/*
 * Coordinates runtime permission requests for an rw flow (two permissions requested together) and
 * a camera flow (one permission). Each public entry returns at once if the permission is already
 * granted. Otherwise it reads a denial counter stored in SPUtils and either shows a guide dialog
 * that leads to the app settings page, or shows an optional pre-request dialog and then the system
 * request. While the system request is open, a hint dialog is shown; both flows hold it through
 * one shared weak reference. Results reach the caller through PermissionCallback, except settings
 * visits, which return through startActivityForResult with the matching request code.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * 权限请求工具类。
 *
 * 职责：负责应用内权限申请的统一 UI 编排（前置弹窗 -> 引导弹窗 -> 系统授权 -> 拒绝后重试弹窗）。
 * 交互：调用业务入口传入页面参数与回调，经系统权限回调驱动 UI 展示，结果仅通过 [PermissionCallback] 返回。
 */
object PermissionHelper {

    /** 权限拒绝计数阈值 */
    private const val DENY_THRESHOLD = 1

    /** 当前显示的提示弹窗引用 */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    /**
     * 权限请求回调接口。
     */
    interface PermissionCallback {
        /**
         * 权限被授予的回调。
         */
        fun onGranted()

        /**
         * 权限被拒绝的回调。
         */
        fun onDenied()
    }

    /**
     * 权限请求参数。
     */
    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag,
    )

    /** 权限请求码管理对象 */
    object RequestCodes {
        /**
         * These codes are passed to startActivityForResult in openAppSettings, so the activity's
         * onActivityResult can tell an rw settings visit from a camera one; being var, they can be
         * changed before a flow starts.
         */
        var rwRequestCode = 0x00010001

        var cameraRequestCode = 0x00010002
    }

    /** 读写权限拒绝次数的 key */
    @JvmField
    val rwDenyCountKey: String = TextCodec.decode("")

    /** 相机权限拒绝次数的 key */
    @JvmField
    val cameraDenyCountKey: String = TextCodec.decode("")

    /**
     * 获取读写权限拒绝计数。
     */
    fun getRwDenyCount(): Int {
        // A key that was never written yields 0, so a fresh install takes the pre-request path
        // rather than the guide dialog.
        return SPUtils.getInstance().getInt(rwDenyCountKey, 0)
    }

    /**
     * 获取相机权限拒绝计数。
     */
    fun getCameraDenyCount(): Int {
        return SPUtils.getInstance().getInt(cameraDenyCountKey, 0)
    }

    /**
     * 递增读写权限拒绝计数。
     */
    fun incrementRwDenyCount() {
        // Read-modify-write: the first denial moves the stored count from 0 to 1, which equals
        // DENY_THRESHOLD, so every later rw request goes straight to the guide dialog; this object
        // has no method that lowers the count.
        val currentCount = getRwDenyCount()
        SPUtils.getInstance().put(rwDenyCountKey, currentCount + 1)
    }

    /**
     * 递增相机权限拒绝计数。
     */
    fun incrementCameraDenyCount() {
        // Same read-then-put pattern as the rw counter, but stored under the camera key so the two
        // flows count denials separately.
        val currentCount = getCameraDenyCount()
        SPUtils.getInstance().put(cameraDenyCountKey, currentCount + 1)
    }

    /**
     * 请求读写权限。
     *
     * 关键约束：拒绝次数达阈值后弹窗引导用户手动授权。
     */
    fun requestRwPermission(mActivity: Activity, callback: PermissionCallback) {
        // 检查是否已拥有权限
        if (PermissionUtils.isGranted(TextCodec.decode(""), TextCodec.decode(""))) {
            callback.onGranted()
            return
        }

        // The count persists across launches, so a denial recorded in an earlier session still
        // sends this call down the guide-dialog path.
        val denyCount = getRwDenyCount()

        // 如果拒绝次数达到阈值，弹窗引导用户手动授权
        if (denyCount >= DENY_THRESHOLD) {
            showRequestPermissionDialog(
                activity = mActivity,
                title = TextCodec.decode(""),
                msg = TextCodec.decode(""),
                requestCode = RequestCodes.rwRequestCode,
                permissionCallback = callback
            )
            return
        }

        // 先走前置弹窗，再申请权限
        doBefore2RequestPermission(activity = mActivity,
            title = TextCodec.decode(""),
            subTitle = TextCodec.decode("")) {
            // The lambda ignores its Boolean argument, so the system request runs whichever choice
            // is made in the pre-request dialog.
            requestRwPermissionInner(mActivity, callback)
        }
    }

    private fun doBefore2RequestPermission(
        activity: Activity,
        title: String,
        subTitle: String,
        function: (Boolean) -> Unit
    ) {
        // Logged-out users get no pre-request dialog; the continuation is invoked directly with
        // true.
        if (!AppConfigHelper.isLoggedIn()) {
            //未登录直接走申请
            function.invoke(true)
            return
        }
        // The dialog's agree/decline choice is forwarded unchanged to the continuation passed in
        // by the caller.
        DialogFactory.Builder(activity)
            .setDialog(
                Before2RequestPermissionDialog(
                    mContext = activity,
                    title = title,
                    message = subTitle,
                    callback = { agree: Boolean -> function.invoke(agree) }
                )
            )
            .show()
    }

    /**
     * 请求相机权限。
     *
     * 关键约束：拒绝次数达阈值后弹窗引导用户手动授权。
     */
    fun requestPermission4Camera(mActivity: Activity, param: Params, callback: PermissionCallback) {
        // 检查是否已拥有权限
        if (PermissionUtils.isGranted(TextCodec.decode(""))) {
            callback.onGranted()
            return
        }
        // With DENY_THRESHOLD = 1, one recorded camera denial is enough to skip the system prompt
        // and show the guide dialog.
        val denyCount = getCameraDenyCount()

        // 如果拒绝次数达到阈值，弹窗引导用户手动授权
        if (denyCount >= DENY_THRESHOLD) {
            showRequestPermissionDialog(
                activity = mActivity,
                title = TextCodec.decode(""),
                msg = TextCodec.decode(""),
                requestCode = RequestCodes.cameraRequestCode,
                permissionCallback = callback
            )
            return
        }
        // 先走前置弹窗，再申请权限
        doBefore2RequestPermission(activity = mActivity,
            title = TextCodec.decode(""),
            subTitle = TextCodec.decode("")) {
            requestCameraPermissionInner(mActivity, callback)
        }
    }

    private fun requestCameraPermissionInner(
        activity: Activity,
        permissionCallback: PermissionCallback,
    ) {
        // The hint is shown before the system request starts and is dismissed in both outcomes of
        // the callback below.
        showHintDialog(activity, TextCodec.decode(""))
        PermissionUtils.permission(TextCodec.decode(""))
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    dismissHintDialog()
                    permissionCallback.onGranted()
                }

                // The dismiss comes first so the hint does not stay on screen under the guide
                // dialog or after onDenied.
                override fun onDenied() {
                    //弹窗的场景,需要消失
                    dismissHintDialog()
                    //自增拒绝次数
                    incrementCameraDenyCount()
                    //拒绝一次
                    if (getCameraDenyCount() == 0 || getCameraDenyCount() == 1) {
                        // Trace: stored count 0, the user denies, the count becomes 1, so the
                        // caller gets onDenied; the next requestPermission4Camera call sees 1 ≥
                        // DENY_THRESHOLD and opens the guide dialog before any system prompt.
                        permissionCallback.onDenied()
                    } else {
                        //引导用户去权限管理,通过弹窗的方式
                        showRequestPermissionDialog(
                            activity = activity,
                            title = TextCodec.decode(""),
                            msg = TextCodec.decode(""),
                            requestCode = RequestCodes.cameraRequestCode,
                            permissionCallback = permissionCallback
                        )
                    }
                }
            })
            .request()
    }

    /**
     * 内部方法：执行实际的权限请求。
     */
    private fun requestRwPermissionInner(
        activity: Activity,
        permissionCallback: PermissionCallback,
    ) {
        showHintDialog(activity, TextCodec.decode(""))
        PermissionUtils.permission(
            TextCodec.decode(""),
            TextCodec.decode("")
        )
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    dismissHintDialog()
                    permissionCallback.onGranted()
                }

                // After the increment the count is at least 1, which already meets DENY_THRESHOLD,
                // so the first rw denial opens the guide dialog, and onDenied reaches the caller
                // only if that dialog is cancelled.
                override fun onDenied() {
                    //弹窗的场景,需要消失
                    dismissHintDialog()
                    //自增拒绝次数
                    incrementRwDenyCount()
                    //拒绝一次
                    if (getRwDenyCount() >= DENY_THRESHOLD) {
                        //引导用户去权限管理,通过弹窗的方式
                        showRequestPermissionDialog(
                            activity = activity,
                            title = TextCodec.decode(""),
                            msg = TextCodec.decode(""),
                            requestCode = RequestCodes.rwRequestCode,
                            permissionCallback = permissionCallback
                        )
                    } else {
                        // Reached only when the incremented count is still below DENY_THRESHOLD.
                        permissionCallback.onDenied()
                    }
                }
            })
            .request()
    }

    /**
     * 显示提示弹窗。
     *
     * 关键约束：弹窗无动画，显示前先关闭上一个提示弹窗。
     */
    private fun showHintDialog(context: Context, msg: String) {
        // 关闭之前的弹窗
        hintDialogRef?.get()?.dismiss()

        // A new dialog is created on every call, and the reference is replaced so that
        // dismissHintDialog targets the newest one.
        val hintDialog = PermissionHintDialog(context, msg)
        // A weak reference does not keep the dialog alive; if it has been collected, the null-safe
        // calls make dismiss a no-op.
        hintDialogRef = WeakReference(hintDialog)

        // The dialog uses no animation and a non-dark theme.
        DialogFactory.Builder(context)
            .isDarkTheme(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .setDialog(hintDialog)
            .show()
    }

    /**
     * 显示请求权限弹窗。
     *
     * 关键约束：用于拒绝次数达到阈值后引导用户手动授权。
     */
    private fun showRequestPermissionDialog(
        activity: Activity,
        title: String,
        msg: String,
        requestCode: Int,
        permissionCallback: PermissionCallback,
    ) {
        RequestPermissionDialog.show(
            context = activity,
            title = title,
            info = msg,
            callback = object : RequestPermissionDialog.PermissionCallback {
                // Confirm does not call permissionCallback; the outcome comes back only through
                // the activity's onActivityResult with requestCode.
                override fun confirm() {
                    // 用户确认后跳转设置页，结果通过 requestCode 返回
                    openAppSettings(activity, requestCode)
                }

                // Cancelling the guide dialog is reported to the caller as a denial.
                override fun onCancel() {
                    permissionCallback.onDenied()
                }
            }
        )
    }

    /**
     * 关闭提示弹窗。
     */
    private fun dismissHintDialog() {
        // Because one reference is shared, this closes whichever hint dialog was shown most
        // recently, from either flow.
        hintDialogRef?.get()?.dismiss()
    }

    /**
     * 打开应用设置页
     *
     * 降级策略：启动失败时仅输出异常，不影响业务回调。
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(TextCodec.decode(""))
            // Builds a URI whose scheme-specific part is this app's package name, with no
            // fragment, so the settings screen opens for this app.
            intent.data = Uri.fromParts(TextCodec.decode(""), activity.packageName, null)
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // If the launch throws, the exception is only printed; the caller's callback is never
            // invoked on this path.
            e.printStackTrace()
        }
    }
}
