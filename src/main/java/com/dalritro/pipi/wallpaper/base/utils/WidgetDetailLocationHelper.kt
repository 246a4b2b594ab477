/*
 * Runs a location request behind a permission check and reports the result through two Consumer
 * callbacks. requestLocation shows a hint dialog and asks PermissionUtils for the permission. Once
 * it is granted, the work passes to LocationFetcher. The rationale step instead lets the user open
 * a settings page, storing the callbacks and setting awaitingPermission. When the hosting
 * FragmentActivity resumes with the permission granted, the lifecycle observer replays
 * requestLocation with the stored callbacks, and locationFetched turns every call after one
 * successful fetch into a no-op.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.AutostartSettings
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * 功能描述：天气地区定位辅助类
 *
 */
class WidgetDetailLocationHelper(private val context: Context) {

    /**
     * These callbacks are stored only when the user picks the settings route, and the resume
     * observer consumes and clears them.
     */
    private var successCallback: Consumer<LocationBean>? = null
    private var failureCallback: Consumer<Int>? = null
    /**
     * True from choosing the settings route until a resume finds the permission granted; while
     * true, onDenied withholds the failure callback.
     */
    private var awaitingPermission = false
    /**
     * Set only on a successful fetch, so a failed fetch leaves later calls free to retry.
     */
    private var locationFetched = false

    init {
        // Only a FragmentActivity gets the resume observer; with any other Context, the settings
        // route never resumes the request.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    if (awaitingPermission && PermissionUtils.isGranted(TextCodec.decode(""))) {
                        awaitingPermission = false
                        val success = successCallback ?: return
                        val failure = failureCallback ?: return
                        requestLocation(success, failure)
                        // The replay has already captured both callbacks in locals, so clearing
                        // the fields afterwards does not affect it.
                        successCallback = null
                        failureCallback = null
                    }
                }
            })
        }
    }

    /**
     * 发起定位
     * - 如果缺少定位权限，会先弹出权限说明弹窗，用户确认后拉起设置界面；
     *   回到前台且权限已授予时会重新发起定位。
     * - 如果权限已经授予，会直接调用 [LocationFetcher] 获取位置。
     * - 若本实例已经获取过位置则直接返回，避免重复请求。
     * @param successCallback 定位成功回调，参数为定位到的 [LocationBean]
     * @param failureCallback 定位失败回调，传入错误码 400
     */
    fun requestLocation(successCallback: Consumer<LocationBean>, failureCallback: Consumer<Int>) {
        // Returns without calling either callback, so a caller after a successful fetch gets no
        // answer.
        if (locationFetched) {
            return
        }
        PermissionHintDialog.show(context, TextCodec.decode(""))
        PermissionUtils.permission(TextCodec.decode(""))
            .rationale { activity, shouldRequest ->
                showPermissionRationale(this@WidgetDetailLocationHelper, successCallback, failureCallback, activity, shouldRequest)
            }
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    LocationFetcher(context).fetchLocation { result ->
                        val location = result.getOrNull()
                        if (location == null) {
                            // A null from getOrNull, whether from a failed result or a missing
                            // location, maps to error code 400.
                            failureCallback.accept(400)
                        } else {
                            locationFetched = true
                            successCallback.accept(location)
                        }
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    // When the user chose the settings route, the denial that follows
                    // shouldRequest.again(false) is expected, so the failure is held back for the
                    // resume retry.
                    if (!awaitingPermission) failureCallback.accept(400)
                }
            })
            .request()
    }

    /**
     * 展示权限说明弹窗，无论用户如何选择都不再走系统权限弹窗。
     * - 用户确认：保存回调后跳转到设置页，待回到应用时再继续执行。
     * - 用户取消：立即触发失败回调（经 PermissionUtils 的 onDenied）。
     *
     * @param helper 定位助手实例，用于存储回调和启动设置页
     * @param successCallback 定位成功回调，透传到最终结果
     * @param failureCallback 定位失败回调，用户确认时保存，回到应用后重新定位时使用
     * @param activity 权限说明回调所属的透明 Activity，用于展示弹窗
     * @param shouldRequest [PermissionUtils] 提供的回调句柄，可决定是否继续走系统权限弹窗
     */
    private fun showPermissionRationale(
        helper: WidgetDetailLocationHelper,
        successCallback: Consumer<LocationBean>,
        failureCallback: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        PermissionHintDialog.dismiss()
        DialogFactory.DialogBuilder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(
                AreaLocationRationaleDialog(helper.context) { which: Int ->
                    if (which == 1) {
                        AutostartSettings.openAutoStartSettings(helper.context, 200)
                        // These fields are set before again(false) below, so the onDenied it leads
                        // to already sees awaitingPermission and skips the failure callback.
                        helper.awaitingPermission = true
                        helper.successCallback = successCallback
                        helper.failureCallback = failureCallback
                    }
                    shouldRequest.again(false)
                }
            ).show()
    }
}
