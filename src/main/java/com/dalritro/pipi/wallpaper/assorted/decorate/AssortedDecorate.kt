/*
 * Applies a wallpaper bean through DecorateManager once two things are in place: draw-over-apps
 * access and the accessibility service. setDecorate checks both via the companion's canDecorate.
 * When either is missing, it shows PermissionForDecorateViewDialog instead, and that popup runs
 * the apply step on dismissal only if both are granted by then. Applying turns on wallpaper and
 * lock-screen modes at opacity 100, saves the bean and then shows a success dialog.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * <pre>
 *     @desc  : 杂谈装饰
 * </pre>
 */
class AssortedDecorate(val activity: Activity) {

    companion object PermissionChecker {
        private fun hasOverlayPermission(): Boolean {
            // Below Android 6.0, overlay access is granted at install time, so there is no runtime
            // check to make.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true
            } else {
                PermissionUtils.isGrantedDrawOverlays()
            }
        }

        fun canDecorate(context: Context): Boolean {
            val mg = DecorateManager
            return hasOverlayPermission() && mg.isAccessibilityServiceEnabled(context)
        }
    }

    fun setDecorate(bean: WallPaperBean?) {
        if (bean == null) {
            return
        }
        if (PermissionChecker.canDecorate(activity.applicationContext)) {
            applyDecorate(bean)
        } else {
            DialogFactory.DialogBuilder(activity)
                .asCustom(PermissionForDecorateViewDialog(activity) {
                    applyDecorate(bean)
                }).show()
        }

    }

    private fun applyDecorate(bean: WallPaperBean) {
        val mg = DecorateManager
        mg.setWallPaperEnabled(true)
        mg.setLockScreenEnabled(true)
        mg.setOpacity(100)
        mg.saveWallPaper(activity, bean)
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        // Outside touches do not close this dialog, so the user has to close it through its own
        // controls.
        DialogFactory.DialogBuilder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(AssortedSettingSuccessfulDialog(activity, TextCodec.decode("")))
            .show()

    }
}
