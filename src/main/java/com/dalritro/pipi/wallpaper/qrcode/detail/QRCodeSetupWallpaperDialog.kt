/*
 * Shows a bottom dialog with close, desktop, lock-screen and both-screens buttons for applying a
 * saved QR code image as the wallpaper. Picking a target shows a progress overlay and launches a
 * coroutine on the lifecycle scope that calls WallPaperModuleHelper.setStaticWallpaper with the
 * saved file path. It then stores the result and chosen type, hides the overlay and dismisses.
 * onDismiss reads those two fields: success posts a ChangeResult event on EventBus, anything else
 * tracks an analytics event and shows a toast. Every analytics event carries the bean id.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.ChangeResult
import unnamed.DialogFactory
import unnamed.TextCodec
import androidx.lifecycle.lifecycleScope

/**
 * Bottom dialog that sets a saved QR code wallpaper image as the desktop,
 * lock screen or both wallpapers.
 */
class QRCodeSetupWallpaperDialog(
    val mContext: Context,
    val qrCodeWpBean: QRCodeWpBean,
    private val savedFilePath: String
) : BaseBottomPopupView(mContext) {

    /**
     * Starts as DESKTOP and is overwritten only after a set attempt returns, so onDismiss sees the
     * type that was actually attempted.
     */
    private var wallpaperType = StaticWallpaperType.DESKTOP
    /**
     * Stays false until setStaticWallpaper reports success, so closing with the close button also
     * takes the failure branch in onDismiss.
     */
    private var saveSuccess = false

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    override fun onCreate() {
        // Logs that the dialog opened, with an empty source value.
        logEvent("", TextCodec.decode(""))
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClickInternal() }
        findViewById<ImageView>(R.id.lock).setOnClickListener { onLockClick() }
        findViewById<ImageView>(R.id.desktop).setOnClickListener { onDesktopClick() }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener { onAllClick() }
    }

    private fun onCloseClickInternal() {
        dismiss()
    }

    private fun onDesktopClick() {
        logEvent(TextCodec.decode(""), TextCodec.decode(""))
        setWallpaper(StaticWallpaperType.DESKTOP)
    }

    private fun onLockClick() {
        logEvent(TextCodec.decode(""), TextCodec.decode(""))
        // Setting the lock-screen wallpaper separately needs API 24 (N), so older devices only get
        // a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(TextCodec.decode(""))
            return
        }
        setWallpaper(StaticWallpaperType.LOCK)
    }

    private fun onAllClick() {
        logEvent(TextCodec.decode(""), TextCodec.decode(""))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            ToastUtils.showShort(TextCodec.decode(""))
            return
        }
        setWallpaper(StaticWallpaperType.ALL)
    }

    /**
     * The overlay is shown right away, but the coroutine that sets the wallpaper and hides the
     * overlay is launched only on API 24 and above.
     */
    private fun setWallpaper(type: StaticWallpaperType) {
        findViewById<RelativeLayout>(R.id.progress).visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lifecycleScope.launch(Dispatchers.Main) {
                // The result is stored before dismiss() because onDismiss decides between the
                // success and failure paths from this field.
                saveSuccess = WallPaperModuleHelper.setStaticWallpaper(
                    context,
                    savedFilePath,
                    type
                )
                coroutineScope {
                    hideProgressAsync()
                    // Assigned before dismiss() for the same reason, since onDismiss checks the
                    // type.
                    wallpaperType = type
                    dismiss()
                }
            }
        }
    }

    private fun hideProgressAsync() {
        // Posted to the view's handler, so the overlay is hidden in a later message on the main
        // thread.
        handler.post { findViewById<RelativeLayout>(R.id.progress).visibility = View.GONE }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (saveSuccess) {
            // Posts the event when the desktop was set, or for any type when the RomUtils check is
            // false; when that check is true, a lock or both-screens set posts nothing.
            if (wallpaperType == StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
                EventBus.getDefault().post(ChangeResult())
            }
        } else {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    "",
                    TextCodec.decode(""),
                    id = qrCodeWpBean.id.toString()
                ))
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * Only the source and type values differ between calls, and every event includes the wallpaper
     * id.
     */
    private fun logEvent(from: String, type: String) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                from,
                type,
                id = qrCodeWpBean.id.toString()
            ))
    }

    companion object {
        /**
         * setCancelable(false) stops back presses and outside taps from closing the dialog, so it
         * ends through the close button or after a set attempt.
         */
        fun show(context: Context, qrCodeWpBean: QRCodeWpBean, savedFilePath: String) {
            DialogFactory.DialogBuilder(context)
                .setCancelable(false)
                .asCustom(QRCodeSetupWallpaperDialog(context, qrCodeWpBean, savedFilePath))
                .show()
        }
    }

    /**
     * Callback for the outcome of setting a wallpaper of the given type.
     */
    interface OnSetupResultListener {
        fun onSetupResult(success: Boolean, type: StaticWallpaperType)
    }
}
