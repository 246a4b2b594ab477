/*
 * Shows a centered popup after a setting succeeds, with a voice/effect switch, an ad area and
 * close/confirm buttons, all tailored to a SetSuccessScene. onCreate first sends analytics for the
 * scene (other scenes also report a SourceItem), then sets the switch's visibility and initial
 * state, wires the click handlers and loads a flow ad into flAd. Each click handler updates the
 * switch visuals or global module flags, tracks the click and usually dismisses. closeState is the
 * shared state between dismiss and onMulticlassClick: it decides whether CloseCallback fires when
 * the popup closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.layout_dialog_setting_callback.view.*
import org.greenrobot.eventbus.EventBus
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsReporter2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.ExecInfo
import unnamed.Flag
import unnamed.FlagState
import unnamed.LoaderType
import unnamed.PageTagUtils
import unnamed.ReportNetworkInfo
import unnamed.SourceItem
import unnamed.TextCodec

/**
 * bean is optional; without it execId fields fall back to an empty value and the multiclass entry
 * does nothing, because onMulticlassClick needs a WallPaperBean.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecInfo? = null
) :
    BaseCenterPopupView(activity) {
    /**
     * 0 means dismiss will run callback; only onMulticlassClick sets it to 1, and nothing sets it
     * back, so every later dismiss of this instance skips the callback too.
     */
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

    fun interface CloseCallback {
        fun close()
    }

    /**
     * The parent dismiss runs first and the callback runs after it. So close, confirm, and a
     * CloseListener dismiss all reach callback unless closeState was changed.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback?.close()
        }
    }

    /**
     * The scene is read twice: once for analytics and once for view setup. A scene with no branch
     * of its own falls into the else branch of both.
     */
    override fun onCreate() {
        super.onCreate()
        // Set only inside the else branch below, for dynamic, static, magic and gravity scenes;
        // every other scene reports it empty.
        var pid: String = ""
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        null,
                        TextCodec.decode(""),
                        execId = bean?.execId ?: "",
                        source = TextCodec.decode("")
                    )
                )
            }

            SetSuccessScene.TEXT_LOCK -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        null,
                        TextCodec.decode(""),
                        execId = bean?.execId ?: "",
                        pageTag = PageTagUtils.getPageTag(activity).info
                    )
                )
            }

            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        null,
                        TextCodec.decode(""),
                    )
                )
            }

            else ->{
                // Only scenes other than charge animation, text lock and multiclass reach this
                // branch. It is the only place that sends a SourceItem through AnalyticsReporter2.
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        null,
                        TextCodec.decode(""),
                        DetailPresenter.currentCategory?.name ?: "",
                        bean?.execId ?: "",
                        AppConfigHelper.getUserSex(),
                        PageTagUtils.getPageTag(activity).info,
                        sceneType.info
                    )
                )
                //上报设置成功
                val slot = SourceItem(
                    bean?.execId ?: "",
                    when (sceneType.code) {
                        // Maps the numeric scene code to a loader type: codes 0, 1, 3, 7 and 8
                        // have their own factory, and any other code, for example 2, uses
                        // forOtherSceneCode.
                        0 -> LoaderType.forSceneCode0()
                        1 -> LoaderType.forSceneCode1()
                        3 -> LoaderType.forSceneCode3()
                        7 -> LoaderType.forSceneCode7()
                        8 -> LoaderType.forSceneCode8()
                        else -> LoaderType.forOtherSceneCode()
                    },
                    ReportNetworkInfo.current()
                )
                // Dynamic and static scenes use DetailPresenter.currentCategory's numeric id as
                // text (id 12 becomes "12"). Magic and gravity read the category code held
                // statically by their preview activities. A null category in any of these gives an
                // empty pid.
                when (sceneType) {
                    SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> pid =
                        DetailPresenter.currentCategory?.let { it.id.toString() } ?: ""

                    SetSuccessScene.MAGIC_WALLPAPER -> pid = MagicPreviewActicity.category?.code ?: ""
                    SetSuccessScene.GRAVITY_WALLPAPER -> pid = LandingPreviewActivity.category?.code ?: ""
                    else -> {}
                }

                // These three fields are filled after construction, so they must be assigned
                // before reportEvent reads the slot.
                slot.description = pid
                slot.summary = AppConfigHelper.getFirstDayValue().toString()
                slot.subtitle = AppConfigHelper.getUserSex().toString()
                AnalyticsReporter2.reportEvent(slot)
            }
        }

        // If any step in this block throws, the steps after it are not run, including the click
        // listeners and the ad load. The exception does not leave onCreate.
        try {
            when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> {
                    // The charge scene starts the switch from ChargeManager's voice state and also
                    // builds a three-part coloured hint with SpanUtils.
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = TextCodec.decode("")
                    updateVoiceSwitch(ChargeManager.isVoiceOn())

                    contentView.tvHint.visibility = View.VISIBLE
                    SpanUtils.with(contentView.tvHint)
                        .append(TextCodec.decode(""))
                        .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                        .append(TextCodec.decode(""))
                        .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                        .append(TextCodec.decode(""))
                        .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                        .create()
                }

                // Text lock and static wallpaper share this branch, so both start the switch from
                // TextLockManager.isTutorialShown().
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = TextCodec.decode("")
                    updateVoiceSwitch(TextLockManager.isTutorialShown())
                }

                // For dynamic wallpaper the switch shows "on" when this is not the first launch.
                // This is the only scene that makes the clMulti entry visible.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    llSetCallVoiceSwitch.visibility = View.VISIBLE
                    contentView.tvVoiceHint.text = TextCodec.decode("")
                    updateVoiceSwitch(!WallPaperModuleHelper.isFirstLaunch())
                    clMulti.visibility = View.VISIBLE
                }
                // 3D wallpaper and all remaining scenes hide the switch, so its click handlers
                // cannot be reached there.
                SetSuccessScene.WALLPAPER_3D -> llSetCallVoiceSwitch.visibility = View.GONE

                else -> llSetCallVoiceSwitch.visibility = View.GONE
            }

            // The listeners are attached even for scenes whose switch is hidden. Visibility alone
            // decides which controls the user can tap.
            contentView.tvSetCallSure.setOnClickListener { onSureClick() }
            contentView.flOpenVoice.setOnClickListener { onOpenVoiceClick() }
            contentView.flCloseVoice.setOnClickListener { onCloseVoiceClick() }
            contentView.imgSettingClose.setOnClickListener { onCloseClick() }
            tvSetMulticlass.setOnClickListener { onMulticlassClick() }
            //广告相关
            var adPast: String = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM -> TextCodec.decode("")
                SetSuccessScene.DYNAMIC_WALLPAPER -> TextCodec.decode("")
                SetSuccessScene.WALLPAPER_3D -> TextCodec.decode("")
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                else -> TextCodec.decode("")
            }
            // Builds a flow-type ad that shows as soon as it loads, placed in the flAd container
            // and shown against the host activity.
            AdSlot2.Builder(adPast, TextCodec.decode(""), AdType.FLOW)
                .setShowOnLoad()
                .setAdView(AdContainer().apply { setContainer(contentView.flAd) })
                .build().show(activity)
        }catch (e:Exception){

        }
    }

    /**
     * Dismisses the dialog it was given when close() is called. It is handed to
     * MulticlassWallpaperAct as the way to close this popup later.
     */
    private inner class CloseListener(private val dialog: SettingSuccessfulDialog) : CloseCallback {
        override fun close() {
            dialog.dismiss()
        }
    }
    /**
     * Does nothing unless bean is a WallPaperBean and the scene is dynamic wallpaper; the same
     * check makes the later cast succeed.
     */
    private fun onMulticlassClick(){
        if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                )
            )
            // Setting closeState before dismiss stops callback from firing when leaving for the
            // multiclass screen. Because it stays 1, the later CloseListener dismiss skips the
            // callback as well.
            closeState = 1
            dismiss()
            // Registered before the activity starts, so the activity can dismiss this dialog
            // through the listener once it is destroyed.
            MulticlassWallpaperAct.destroyCallback = CloseListener(this)::close
            MulticlassWallpaperAct.start(activity, bean as WallPaperBean)
        }
    }
    /**
     * The switch visuals change first for every scene. Only charge, text lock and dynamic
     * wallpaper then change state: charge unmutes and posts FlagState(true), text lock marks the
     * tutorial shown, and dynamic clears detain and posts Flag.
     */
    private fun onOpenVoiceClick() {
        updateVoiceSwitch(true)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
                ChargeManager.unmute()
                EventBus.getDefault().post(FlagState(true))
            }

            SetSuccessScene.TEXT_LOCK -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
                TextLockManager.markTutorialShown()
            }

            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
                WallPaperModuleHelper.detain = false
                EventBus.getDefault().post(Flag())
            }
            else -> {}
        }

    }

    /**
     * Mirror of onOpenVoiceClick without tracking. Charge mutes and posts FlagState(false),
     * dynamic sets detain to true and posts Flag. Text lock has no branch here, so turning it off
     * only changes the visuals and the tutorial flag stays set.
     */
    private fun onCloseVoiceClick() {
        updateVoiceSwitch(false)
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                ChargeManager.mute()
                EventBus.getDefault().post(FlagState(false))
            }

            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                WallPaperModuleHelper.detain = true
                EventBus.getDefault().post(Flag())
            }

            else -> {}
        }
    }

    /**
     * When opened, the tv22/img22 side gets bg_common_button colour and the green open icon, and
     * flOpenVoice gets the c12_s1_28d4cf background. When closed, these go to tv21/img21 and
     * flCloseVoice instead. The other side always gets black text, the plain icon and the f4f5f6
     * background.
     */
    private fun updateVoiceSwitch(opened: Boolean) {
        if (opened) {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.black))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            img21.setImageResource(R.mipmap.ic_voice_close)
            img22.setImageResource(R.mipmap.ic_voice_open_green)
            contentView.flOpenVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            contentView.flCloseVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            tv21.setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            tv22.setTextColor(ContextCompat.getColor(context, R.color.black))
            img21.setImageResource(R.mipmap.ic_voice_close_green)
            img22.setImageResource(R.mipmap.ic_voice_open)
            contentView.flOpenVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            contentView.flCloseVoice.setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * Tracks the confirm tap per scene; only the fallback branch adds the scene's info as source.
     * It then dismisses, which runs callback while closeState is 0.
     */
    private fun onSureClick() {
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            SetSuccessScene.TEXT_LOCK -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            else -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),source = sceneType.info))
            }
        }
        dismiss()
    }

    /**
     * Same structure as onSureClick but for the close icon. Its dismiss also reaches the callback
     * unless the multiclass path has already set closeState.
     */
    private fun onCloseClick() {
        when (sceneType) {
            SetSuccessScene.CHARGE_ANIM -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            SetSuccessScene.TEXT_LOCK -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            SetSuccessScene.MULTICLASS_WALLPAPER -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),))
            }
            else -> {
                AnalyticsTracker.track2(TextCodec.decode(""),AnalyticsTracker.buildParams(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),source = sceneType.info))
            }
        }
        dismiss()
    }

}
