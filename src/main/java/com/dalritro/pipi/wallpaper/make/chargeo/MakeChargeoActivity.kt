/*
 * Lets the user finish a video wallpaper made in the inherited video screen, then hands it to
 * ChargeManager as a user-made wallpaper and shows a success dialog. Before the inherited upload
 * starts on Android M and later, the draw-over-other-apps permission must be granted. If it is
 * missing, a dialog and then the system request come first. Upload continues only once the
 * permission is granted.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogFactory
import unnamed.TextCodec

class MakeChargeoActivity : MakeVideoActivity() {

    /**
     * Reuses the parent's video layout, so inherited views such as tvSetWallpaper exist here.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    override fun initView() {
        super.initView()
        // Set after super.initView, so the label is applied once the inherited setup has run.
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = (TextCodec.decode(""))
    }

    /**
     * The bean is keyed by outputFileName and flagged as user-made. The success dialog cannot be
     * cancelled and is tagged with this page's name.
     */
    override fun loadWallpaperData() {
        val data = WallPaperBean()
        data.userMakeWallpaper = true
        data.userMakeWallpaperId = outputFileName
        ChargeManager.applyWallpaper(this,data)
        DialogFactory.DialogBuilder(this)
            .setCancelable(false)
            .setDialog(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, pageName))
            .show()
    }

    override fun startUpload() {
        // On releases before M the permission is not checked and the upload starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.startUpload()
            } else {
                DialogFactory.DialogBuilder(this)
                    .setDialog(RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback{
                        override fun onConfirm() {
                            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    // The labelled super is needed inside the anonymous callback.
                                    // It calls MakeVideoActivity's upload directly, so the
                                    // permission check does not run again.
                                    super@MakeChargeoActivity.startUpload()
                                }

                                override fun onDenied() {
                                    // On denial the upload never starts. The user only sees a
                                    // short toast.
                                    ToastUtils.showShort(TextCodec.decode(""));
                                }
                            });
                        }

                    }))
                    .show()
            }
        } else {
            super.startUpload()
        }
    }

    /**
     * Passed to the success dialog in loadWallpaperData.
     */
    override val pageName: String get() {
        return TextCodec.decode("")
    }
}
