/*
 * Settings screen that mirrors and edits the decoration, charging and wallpaper-sound switches,
 * plus an opacity percentage. Each time the activity resumes, refreshSwitches reads the current
 * values from WallPaperModuleHelper, ChargeManager and DecorateManager into the views, and the
 * listeners from setupListeners write user changes straight back to those objects. The opacity is
 * the exception: it is held in the progress field while the screen is visible and only stored in
 * DecorateManager in onPause.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.WallpaperManager
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.HintDialog
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.TextCodec

class AppSwitchActivity : BaseActivity() {

    /**
     * Current opacity percentage; the default of 50 is replaced from DecorateManager on every
     * resume and written back on every pause.
     */
    private var progress = 50

    override fun getLayoutId() = R.layout.activity_app_switch

    override fun initView() {
        super.initView()
    }

    private fun refreshSwitches() {
        // 壁纸声音
        val wallpaperOn = !WallPaperModuleHelper.isFirstLaunch()
        // Changing isChecked from code also fires the listener from setupListeners when the state
        // actually changes; the explicit update call below covers the case where the box already
        // held this value.
        findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = wallpaperOn
        updateWallVoice(wallpaperOn)
        // 充电
        val charge = ChargeManager
        val chargeVoice = charge.isVoiceOn()
        findViewById<CheckBox>(R.id.cbChargeVoice).isChecked = chargeVoice
        updateChargeVoice(chargeVoice)
        findViewById<SelectTextView>(R.id.cbCharge).setCheck(charge.isChargeEnabled())
        // WX + QQ + 透明度
        val dm = DecorateManager
        findViewById<SelectTextView>(R.id.cbWx).setCheck(dm.isWallPaperEnabled())
        findViewById<SelectTextView>(R.id.cbQq).setCheck(dm.isLockScreenEnabled())
        // DecorateManager keeps opacity as a whole percentage, while the bar takes a fraction: a
        // stored 50 becomes 50 / 100 = 0.5.
        progress = dm.getOpacity()
        findViewById<DragProgressBar>(R.id.dragProgress).setProgress(progress.toFloat() / 100)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }

        // 壁纸声音开关
        findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { _, isChecked ->
            updateWallVoice(isChecked)
        }

        // 充电声音开关
        findViewById<CheckBox>(R.id.cbChargeVoice).setOnCheckedChangeListener { _, isChecked ->
            updateChargeVoice(isChecked)
        }

        // 充电开关（关闭前需确认）
        findViewById<SelectTextView>(R.id.cbCharge).setOnClickListener {
            // Turning the switch off needs confirmation, but turning it on does not; the view and
            // ChargeManager change only when the dialog reports 1, so any other result leaves both
            // as they were.
            if (findViewById<SelectTextView>(R.id.cbCharge).isChecked()) {
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 0) { if (it == 1) {
                    findViewById<SelectTextView>(R.id.cbCharge).setCheck(false)
                    ChargeManager.disableCharge()
                } }).show()
            } else {
                findViewById<SelectTextView>(R.id.cbCharge).setCheck(true)
                ChargeManager.enableCharge()
            }
        }

        // 清除当前壁纸
        findViewById<TextView>(R.id.btWallpaper).setOnClickListener {
            DialogFactory.DialogBuilder(this).setDialog(
                GeneralDialog(this)
                    .setTitle(TextCodec.decode(""))
                    .setContent(TextCodec.decode(""))
                    .setCallback(object : GeneralDialog.DialogCallback {
                        override fun rightClick() {
                            // WallpaperManager.clear() resets the device wallpaper to the system
                            // default, and the toast follows only after that call.
                            WallpaperManager.getInstance(this@AppSwitchActivity).clear()
                            ToastUtils.showShort(TextCodec.decode(""))
                        }
                        override fun onLeftClick() {}
                    })
            ).show()
        }

        // WX 开关（关闭前需确认）
        findViewById<SelectTextView>(R.id.cbWx).setOnClickListener {
            // Follows the same confirm-before-off pattern as the charge switch, passing 1 to
            // HintDialog where that switch passes 0.
            if (findViewById<SelectTextView>(R.id.cbWx).isChecked()) {
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 1) { if (it == 1) {
                    findViewById<SelectTextView>(R.id.cbWx).setCheck(false)
                    DecorateManager.setWallPaperEnabled(false)
                } }).show()
            } else {
                findViewById<SelectTextView>(R.id.cbWx).setCheck(true)
                DecorateManager.setWallPaperEnabled(true)
            }
        }

        // QQ 开关（关闭前需确认）
        findViewById<SelectTextView>(R.id.cbQq).setOnClickListener {
            if (findViewById<SelectTextView>(R.id.cbQq).isChecked()) {
                DialogFactory.DialogBuilder(this).setDialog(HintDialog(this, 2) { if (it == 1) {
                    findViewById<SelectTextView>(R.id.cbQq).setCheck(false)
                    DecorateManager.setLockScreenEnabled(false)
                } }).show()
            } else {
                // In this branch the switch is unchecked, so negating its state always sets it to
                // true, matching the other switches.
                findViewById<SelectTextView>(R.id.cbQq).setCheck(!findViewById<SelectTextView>(R.id.cbQq).isChecked())
                DecorateManager.setLockScreenEnabled(true)
            }
        }

        findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            // Only updates the field and the label; DecorateManager is not told until onPause, so
            // a drag that is never followed by a pause is not persisted.
            override fun onProgressChanged(p: Int) {
                progress = p
                val showP = "${progress}%"
                // Posts the label change to the main thread, whichever thread invokes the
                // callback.
                runOnUiThread { findViewById<TextView>(R.id.tvAlphaNum).text = showP }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Posting to the root view defers the refresh until the view's message queue runs. Running
        // it on every resume picks up changes made elsewhere while the screen was hidden.
        findViewById<ConstraintLayout>(R.id.clRoot).post {
            refreshSwitches()
        }
    }

    /**
     * Sets the label, the indicator background and WallPaperModuleHelper.detain together, with
     * detain always the inverse of on.
     */
    private fun updateWallVoice(on: Boolean) {
        if (on) {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = TextCodec.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            WallPaperModuleHelper.detain = false
        } else {
            findViewById<TextView>(R.id.tvWallVoiceInfo).text = TextCodec.decode("")
            findViewById<View>(R.id.vBg1).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            WallPaperModuleHelper.detain = true
        }
    }

    /**
     * Keeps the label, the indicator background and the ChargeManager mute state in step; on calls
     * unmute and off calls mute.
     */
    private fun updateChargeVoice(on: Boolean) {
        if (on) {
            findViewById<TextView>(R.id.tvChargeVoice).text = TextCodec.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_e9fafa_circle)
            ChargeManager.unmute()
        } else {
            findViewById<TextView>(R.id.tvChargeVoice).text = TextCodec.decode("")
            findViewById<View>(R.id.vBg2).setBackgroundResource(R.drawable.bg_f6f7f9_circle)
            ChargeManager.mute()
        }
    }

    override fun onPause() {
        super.onPause()
        // Saves the last dragged value, or the value loaded in refreshSwitches if the bar was not
        // touched.
        DecorateManager.setOpacity(progress)
    }
}
