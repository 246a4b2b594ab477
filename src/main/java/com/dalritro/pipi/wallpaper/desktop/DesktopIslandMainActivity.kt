/*
 * Runs the settings page for a desktop island overlay: three sliders scale and move a preview
 * view, three check boxes mirror stored switches, and a pet picker plays the chosen pet's Lottie
 * animation. initData reads the launch extras and asks the lazily built WidgetManager2 presenter
 * for pets, and this activity is handed to it as the PetCallback. When the pet changes,
 * refreshWidgetInfo recomputes widgetCode, unlockHint and vipHint, which every analytics event and
 * dialog then reads. onSettingsConfirmed, for type 3 only, stores the slider, switch and preview
 * values in DesktopIslandManager, then opens a permission dialog whose callback turns the island
 * on and shows a success dialog. pet is assigned in initView, and the listeners and callbacks read
 * it directly, so initView has to run before any of them.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandPermissionDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandRepairDialog
import com.dalritro.pipi.wallpaper.desktop.dialog.DesktopIslandSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.BaseWidgetActivity
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.PetCallback
import unnamed.TextCodec
import unnamed.WidgetManager2

/**
 * 桌面灵动岛主页 Activity
 *
 * 功能: 桌面灵动岛设置界面，管理灵动岛显示和配置
 */

class DesktopIslandMainActivity : BaseWidgetActivity(), PetCallback {

    //当前小窝id
    private var widgetCode = ""
    /**
     * Set only by refreshWidgetInfo from launchSource, petTag and widgetCode; passed to every
     * dialog and sent with each analytics event.
     */
    private var unlockHint = ""
    /**
     * Set only by refreshWidgetInfo from the VIP state and the pet's vipStatus; sent to analytics
     * as vipType.
     */
    private var vipHint = ""
    // the pet code (tag) and the entry the page was opened from, handed in by the IntentLauncher
    private var petTag = ""
    private var launchSource = ""

    /**
     * Each launcher builds an explicit intent and puts its extras under TextCodec keys, which
     * initData reads back. startWithCode is the only one that adds FLAG_ACTIVITY_NEW_TASK, which
     * Android needs to start an activity from a context that is not an activity.
     */
    companion object IntentLauncher {
        /**
         * 启动灵动岛设置界面
         * @param context 上下文
         */
        fun start(context: Context) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            // No tag extra is put here, so initData falls back to an empty petTag.
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startActivity(intent)
        }

        /**
         * 按标签启动
         * @param context 上下文
         * @param tag 标签
         */
        fun startWithTag(context: Context, tag: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(TextCodec.decode(""), tag)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startActivity(intent)
        }

        /**
         * 按代码启动（新任务栈）
         * @param context 上下文
         * @param code 代码
         */
        fun startWithCode(context: Context, code: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(TextCodec.decode(""), code)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * 按代码和名称启动
         * @param context 上下文
         * @param code 代码
         * @param name 名称
         */
        fun startWithCodeAndName(context: Context, code: String, name: String) {
            val intent = Intent(context, DesktopIslandMainActivity::class.java)
            intent.putExtra(TextCodec.decode(""), name)
            intent.putExtra(TextCodec.decode(""), code)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startActivity(intent)
        }
    }

    /**
     * Built on first use, which is the fetchIslandPets call in initData; bindPet receives this
     * activity, which implements PetCallback.
     */
    private val presenter: WidgetManager2 by lazy {
        WidgetManager2()
            .apply { bindPet(this@DesktopIslandMainActivity) }
    }

    /**
     * lateinit, assigned in initView; onNewIntent checks isInitialized before it calls reset.
     */
    private lateinit var pet: IslandMainPet

    override fun getLayoutId(): Int = R.layout.activity_desktop_island_main

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, so selectPetByCode and the comparisons in
        // refreshWidgetInfo never see null.
        petTag = intent.getStringExtra(TextCodec.decode("")) ?: ""
        launchSource = intent.getStringExtra(TextCodec.decode("")) ?: ""
        AppConfigHelper.showAgreementDialog(this)
        // onPetsLoaded and onLoadFailed, the PetCallback overrides below, both hide the progress
        // bar again.
        presenter.fetchIslandPets()
    }

    override fun initView() {
        pet = IslandMainPet(this, findViewById(R.id.petLayout))
        refreshSwitches()

    }

    /**
     * setIntent replaces the stored intent so that the initData call at the end reads the new
     * extras. That call also shows the agreement dialog again and fetches the pets again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) return
        setIntent(intent)
        if (this::pet.isInitialized) {
            pet.reset()
        }
        refreshSwitches()
        initData()
    }

    /**
     * Copies the stored settings into the controls. The pairing is fixed: islandWxSwitch with
     * isHintShown, islandMusicSwitch with isChargeSwitchOn, islandChargeSwitch with isAutoShow.
     * onSettingsConfirmed writes the values back with the same pairing, so change both places
     * together.
     */
    private fun refreshSwitches() {
        val manager = DesktopIslandManager
        findViewById<CheckBox>(R.id.islandWxSwitch).isChecked = manager.isHintShown()
        findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked = manager.isChargeSwitchOn()
        findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked = manager.isAutoShow()
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgress(manager.getScale())
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgress(manager.getXOffset())
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgress(manager.getYOffset())
        updateCloseIslandVisibility()
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onBackPressed()
        }
        // Checking this box shows functionViewLayout, and unchecking removes it from layout with
        // GONE.
        findViewById<CheckBox>(R.id.islandFunctionHide)
            .setOnCheckedChangeListener { compoundButton, isCheck ->
                if (isCheck) {
                    findViewById<ConstraintLayout>(R.id.functionViewLayout).setVisibility(View.VISIBLE)
                } else {
                    findViewById<ConstraintLayout>(R.id.functionViewLayout).setVisibility(View.GONE)
                }
            }
        findViewById<DragProgressBar>(R.id.islandSizeProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(value: Int) {
                // isValid returns true at most once every 1000 ms for this view, so a drag reports
                // at most one event per second. The preview below is still updated on every
                // change.
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandSizeProgress), 1000)) {
                    if (pet.currentPet != null) {
                        reportEvent(
                            TextCodec.decode(""),
                            origin = TextCodec.decode("")
                        )
                    }
                }
                // Maps progress linearly with 50 as neutral: 50 gives 1.0, 100 gives 1.6 and 0
                // gives 0.4. The result goes into the activity's scale property, which
                // onSettingsConfirmed saves.
                scale = ((value - 50) / 100f) * 1.2f + 1
                findViewById<View>(R.id.islandPreview).setScaleX(scale)
                findViewById<View>(R.id.islandPreview).setScaleY(scale)
            }

        })
        findViewById<DragProgressBar>(R.id.islandMarginsProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(value: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandMarginsProgress), 1000)) {
                    if (pet.currentPet != null) {
                        reportEvent(
                            TextCodec.decode(""),
                            origin = TextCodec.decode("")
                        )
                    }
                }
                // Progress 50 puts the preview at x = 0. At 1080 px width and density 3, maxOffset
                // is 1080 − 426 = 654, so progress 90 gives x = 0.5 × 654 = 327, and values below
                // 50 give a negative x.
                val maxOffset = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(142f)
                val offset = ((value - 50) / 80f) * maxOffset
                findViewById<View>(R.id.islandPreview).setX(offset)
            }

        })
        findViewById<DragProgressBar>(R.id.islandTopProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallback {
            override fun onProgressChanged(value: Int) {
                if (DebouncingUtils.isValid(findViewById<DragProgressBar>(R.id.islandTopProgress), 1000)) {
                    if (pet.currentPet != null) {
                        reportEvent(
                            TextCodec.decode(""),
                            origin = TextCodec.decode("")
                        )
                    }
                }
                // Same mapping, measured against a fixed 200 dp: progress 90 gives y = 0.5 × 200
                // dp, and progress 50 gives y = 0.
                val maxOffset = ConvertUtils.dp2px(200f)
                val offset = ((value - 50) / 80f) * maxOffset
                findViewById<View>(R.id.islandPreview).setY(offset)
            }

        })

        // Does nothing until a pet is selected. dispatchType 3 is the same number that
        // onSettingsConfirmed checks for.
        findViewById<AddWidgetButton>(R.id.abIsland).setOnClickListener {
            val bean = pet.currentPet ?: return@setOnClickListener
            reportEvent(TextCodec.decode(""))
            presenter.handleWidgetClick(
                this@DesktopIslandMainActivity,
                widgetInfo = bean.widgetInfoBean,
                dispatchType = 3
            )
        }
        findViewById<TextView>(R.id.goRepair).setOnClickListener {
            reportEvent(TextCodec.decode(""))
            // The repair dialog cannot be cancelled and receives the hint and code values current
            // at the moment of the click.
            DialogFactory
                .DialogBuilder(this)
                .setCancelable(false)
                .setDialog(
                    DesktopIslandRepairDialog(
                        this,
                        unlockHint,
                        widgetCode,
                        vipHint
                    )
                )
                .show()
        }
        // Turns the island off and then hides this button again through
        // updateCloseIslandVisibility.
        findViewById<TextView>(R.id.tvCloseIsland).setOnClickListener {
            if (pet.currentPet != null) {
                reportEvent(TextCodec.decode(""), name = TextCodec.decode(""))
            }
            DesktopIslandManager.disableIsland()
            updateCloseIslandVisibility()
        }
        // The second lambda parameter is a Boolean named pet that shadows the field, which is why
        // the field is reached as this.pet. The event is reported only when that flag is true.
        pet.setOnPetChangeListener { key, pet ->
            val bean = this.pet.currentPet ?: return@setOnPetChangeListener
            // Runs before the button binding and the event report so that both use the new pet's
            // widgetCode and hints.
            refreshWidgetInfo()
            bindWidgetButton(bean.widgetInfoBean)
            if (pet) {
                reportEvent(
                    TextCodec.decode(""),
                    name = TextCodec.decode("")
                )
            }

            // The Null pet hides the Lottie view and pauses it. Any other pet shows the view and
            // plays its animation file.
            if (bean.pet === IslandPetEnum.Null) {
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setVisibility(View.GONE)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).pauseAnimation()
            } else {
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setVisibility(View.VISIBLE)
                // The image folder is set only when the pet names one, so animations without image
                // assets leave the view's setting as it was.
                if (bean.pet.lottieImageAssets.isNotEmpty()) {
                    findViewById<LottieAnimationView>(R.id.islandPetLottie)
                        .setImageAssetsFolder(bean.pet.lottieImageAssets)
                }

                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .setAnimation(bean.pet.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie)
                    .playAnimation()

            }
        }
    }

    private fun refreshWidgetInfo() {
        // Falls back to an empty code when no pet is selected or the pet has no widget info.
        widgetCode = pet.currentPet?.widgetInfoBean?.widgetCode ?: ""
        unlockHint = when (launchSource) {
            TextCodec.decode("") -> {
                // For this launch source, petTag is appended when the selected pet differs from
                // the requested tag, and group is appended otherwise.
                if (widgetCode != petTag) {
                    TextCodec.decode("") + petTag
                } else {
                    TextCodec.decode("") + group
                }
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            TextCodec.decode("") -> {
                TextCodec.decode("")
            }

            else -> ""
        }
        // A missing pet or missing info counts as status 2, which gives the same hint as a VIP
        // user. Status 0 also depends on whether NewAppWidgetManager is enabled.
        val vipStatus = pet.currentPet?.widgetInfoBean?.vipStatus ?: 2
        vipHint =
            if ((AppConfigHelper.isAnyVipType()) || vipStatus == 2) TextCodec.decode("")
            else when (vipStatus) {
                0 -> if (!NewAppWidgetManager.isEnabled()) TextCodec.decode("") else TextCodec.decode("")
                1 -> TextCodec.decode("")
                else -> ""
            }
    }

    private fun reportEvent(
        s: String,
        name: String = TextCodec.decode(""),
        origin: String = "",
        category: String = TextCodec.decode("")
    ) {
        // All analytics go through this one call. vipType, unlockHint and widgetCode are whatever
        // refreshWidgetInfo last set, or empty before it has run.
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), category, s, name, origin,
                vipType = vipHint, unlockHint = unlockHint, widgetCode = widgetCode
            )
        )

    }

    /**
     * 更新关闭灵动岛按钮的显示/隐藏
     */
    private fun updateCloseIslandVisibility() {
        val isEnabled = DesktopIslandManager.isIslandEnabled()
        findViewById<TextView>(R.id.tvCloseIsland).visibility =
            if (isEnabled) View.VISIBLE else View.GONE
    }

    private fun bindWidgetButton(info: WidgetInfoBean?) {
        // Without info, only the icon is hidden; the base class's updateWidgetButton is skipped.
        if (info == null) {
            findViewById<AddWidgetButton>(R.id.abIsland).setIconVisible(View.GONE)
            return
        }
        super.updateWidgetButton(info, findViewById<AddWidgetButton>(R.id.abIsland))
    }

    override fun onSettingsConfirmed(type: Int) {
        // Only dispatch type 3, the island, is handled here, and a pet must be selected.
        if (type != 3) return
        val bean = pet.currentPet ?: return
        val manager = DesktopIslandManager
        manager.setScale(findViewById<DragProgressBar>(R.id.islandSizeProgress).getProgress())
        manager.setXOffset(findViewById<DragProgressBar>(R.id.islandMarginsProgress).getProgress())
        manager.setYOffset(findViewById<DragProgressBar>(R.id.islandTopProgress).getProgress())
        // Holds one label for each checked switch; these are joined into the origin of the second
        // event below.
        var setting = mutableListOf<String>()
        if (findViewById<CheckBox>(R.id.islandWxSwitch).isChecked()) {
            manager.setHintShown()
            setting.add(TextCodec.decode(""))
        } else {
            manager.clearHintShown()
        }
        if (findViewById<CheckBox>(R.id.islandMusicSwitch).isChecked()) {
            manager.enableChargeSwitch()
            setting.add(TextCodec.decode(""))
        } else {
            manager.disableChargeSwitch()
        }
        if (findViewById<CheckBox>(R.id.islandChargeSwitch).isChecked()) {
            manager.enableAutoShow()
            setting.add(TextCodec.decode(""))
        } else {
            manager.disableAutoShow()
        }

        // Declared locally so the dialog callback can capture bean; it is called only after the
        // settings are stored and the events are reported.
        fun show() {
            DialogFactory
                .DialogBuilder(this)
                .setCancelable(false)
                .setDialog(
                    DesktopIslandPermissionDialog(
                        this,
                        unlockHint,
                        widgetCode,
                        vipHint,
                        {
                            val manager = DesktopIslandManager
                            // An empty code is stored if the pet has no widget info; getLastPet
                            // returns this value to the presenter.
                            manager.setLastPet(bean.widgetInfoBean?.widgetCode ?: "")
                            manager.openIsland(this)
                            ToastUtils.showLong(TextCodec.decode(""))
                            updateCloseIslandVisibility()
                            showSettingSucceedDialog()
                        })
                )
                .show()
        }

        // Saves the preview's current position, its measured size, and scale as last set by the
        // size slider, or its default 1f.
        val preview = findViewById<View>(R.id.islandPreview)
        if (preview != null) {
            val x = preview.x
            val y = preview.y
            val width = preview.measuredWidth
            val height = preview.measuredHeight
            val scale = scale
            val islandBean = DesktopIsLandBean(x, y, width, height, scale)
            manager.saveIslandBean(islandBean)
        }
        // The stored values above are already written at this point, even if the island is never
        // opened through the permission dialog.
        reportEvent(
            TextCodec.decode(""),
            name = TextCodec.decode("")
        )
        reportEvent(
            TextCodec.decode(""),
            name = TextCodec.decode(""),
            origin = setting.joinToString(TextCodec.decode(""))
        )

        show()
    }

    private fun showSettingSucceedDialog() {
        DialogFactory
            .DialogBuilder(this)
            .setDialog(
                DesktopIslandSettingSuccessfulDialog(
                    this,
                    unlockHint,
                    widgetCode,
                    vipHint,
                    {
                        // Falls back to 30 when there is no ad config. random is 0–99, so 30 means
                        // about a 30% chance: 29 shows the ad and 30 does not.
                        val islandAdProbability =
                            AdManager.getAdConfig()?.closedInsetScreensProbability ?: 30
                        val random = (Math.random() * 100).toInt()
                        Tag.log(TextCodec.decode("") + random + TextCodec.decode("") + islandAdProbability)
                        if (random < islandAdProbability) {
                            AdSlot2
                                .Builder(AdTag.AD_22018)
                                .setShowOnLoad()
                                .setAdView(AdContainer())
                                .build()
                                .show(this)
                        }
                    }
                )
            )
            .show()
    }

    /**
     * Returns the pet code stored by the permission dialog's callback in onSettingsConfirmed.
     */
    override fun getLastPet(): String {
        return DesktopIslandManager.getLastPet()
    }

    override fun onPetsLoaded(list: ArrayList<IslandPetBean>) {
        AppConfigHelper.hideProgressBar(this)
        // Picks the pet whose code matches petTag out of the loaded list.
        pet.selectPetByCode(list, petTag)
        reportEvent("", name = TextCodec.decode(""))
    }

    override fun onLoadFailed(p: Int) {
        AppConfigHelper.hideProgressBar(this)
    }

    /**
     * Written by the size slider callback and read by onSettingsConfirmed; it starts at 1f and is
     * not restored from DesktopIslandManager.
     */
    var scale: Float = 1f

}
