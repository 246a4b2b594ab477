/*
 * Drives the settings screen. It shows the size of a temp cache directory, clears that directory
 * after confirmation, opens the about page, reports basic app info, signs out, and puts a dialog
 * in front of turning off a checkbox. Disk work runs inside executeCached, and each view update it
 * triggers is posted back through runOnUiThread. cachePath is filled in initObservers, and both
 * the size display and the clean action read it, so they rely on that call having run.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigHelper
import unnamed.AppInfoReporter
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.TextCodec

class SettingsActivity : BaseActivity() {
    /**
     * Empty until initObservers sets it from WallPaperModuleHelper.
     */
    var cachePath: String = ""

    override fun initView() {
        super.initView()
        tvTitle.text = TextCodec.decode("")
    }

    override fun setupListeners() {
        super.setupListeners()
        rlSettingAbout.setOnClickListener { startActivity(Intent(this, AboutAct::class.java)) }
        rlSettingClean.setOnClickListener {
            DialogFactory.DialogBuilder(this)
                .setDialog(
                    GeneralDialog(this)
                        .setTitle(TextCodec.decode(""))
                        .setContent(TextCodec.decode(""))
                        .setCallback(object : GeneralDialog.DialogCallback {
                            // Runs only on the dialog's right button. Deletion happens inside
                            // executeCached, and the toast and the size refresh are posted back to
                            // the UI thread.
                            override fun rightClick() {
                                executeCached {
                                    var resume = false
                                    // The success toast depends only on this directory delete. The
                                    // result of clearing the download cache is not checked.
                                    resume = FileUtils.deleteAllInDir(cachePath)
                                    DownloadHelper.clearDownloadCache()
                                    runOnUiThread {
                                        if (resume) {
                                            ToastUtils.showShort(TextCodec.decode(""))
                                            // Recomputes the displayed size after a successful
                                            // clean.
                                            setCacheFileSize()
                                        } else {
                                            ToastUtils.showShort(TextCodec.decode(""))
                                        }
                                    }
                                }
                            }

                            override fun onLeftClick() {}
                        })
                ).show()
        }
        tvSettingQuit.setOnClickListener {
            DialogFactory.DialogBuilder(this)
                .setDialog(
                    GeneralDialog(this)
                        .setTitle(TextCodec.decode(""))
                        .setContent(TextCodec.decode(""))
                        .setCallback(object : GeneralDialog.DialogCallback {
                            // Hides the quit entry and posts an ItemState built with null and
                            // false on the default EventBus.
                            override fun rightClick() {
                                tvSettingQuit.visibility = View.GONE
                                EventBus.getDefault().post(ItemState(null, false))
                            }

                            override fun onLeftClick() {}
                        })
                ).show()
        }
        rlSettingPolicy.setOnClickListener { AppInfoReporter.reportBasicInfo(this) }
        cbSettingSpecial.setOnClickListener {
            // The click has already toggled the box, so false here means the user is unchecking
            // it. The box is forced back to checked and the dialog decides: the right button keeps
            // it checked and the left button unchecks it. Checking the box needs no confirmation.
            if (!cbSettingSpecial.isChecked) {
                cbSettingSpecial.isChecked=true
                DialogFactory.DialogBuilder(this)
                    .setDialog(
                        GeneralDialog(this)
                            .setMode(GeneralDialog.Mode.LEFT.name)
                            .setTitle(TextCodec.decode(""))
                            .setContent(TextCodec.decode(
                                    ""
                                )
                            )
                            .setCallback(object : GeneralDialog.DialogCallback {
                                override fun rightClick() {
                                    cbSettingSpecial.isChecked = true;
                                }

                                override fun onLeftClick() {
                                    cbSettingSpecial.isChecked = false;
                                }
                            })
                    ).show()
            }
        }

    }

    override fun initObservers() {
        super.initObservers()
        cachePath = WallPaperModuleHelper.getTempCachePath(this)
        setCacheFileSize()
        // The quit entry is visible only when login info exists.
        if (AppConfigHelper.hasLoginInfo()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.layout_settings_activity

    private fun setCacheFileSize() {
        executeCached {
            // FileUtils.getSize returns a formatted size string, which is shown directly in the
            // text view.
            val size = FileUtils.getSize(cachePath)
            this@SettingsActivity.let {
                runOnUiThread { tvCleanAbleSize.text = size }
            }
        }
    }

}
