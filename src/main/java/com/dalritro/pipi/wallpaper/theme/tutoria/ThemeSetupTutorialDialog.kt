/*
 * Shows a centered popup with the theme setup tutorial layout. The close icon only dismisses it,
 * while the confirm button dismisses it and then opens the theme course through
 * CourseDialogLauncher with the stored context.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_theme_setup_tutorial.view.*
import unnamed.CourseDialogLauncher

/**
 * 主题设置教程的弹窗
 */
class ThemeSetupTutorialDialog(
    var mContext: Context,
) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()

        imgClose.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            dismiss()
            CourseDialogLauncher.showThemeCourse(mContext)
        }
    }
    override fun getImplLayoutId(): Int = R.layout.dialog_theme_setup_tutorial
}
