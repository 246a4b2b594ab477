/*
 * A LinearLayout panel that, once given a WidgetEditProvider, shows only the editor sub-views that
 * match the provider's edit configs and sends each sub-view's user input back to the provider.
 * Inflation and listener binding are posted from init, and attachProvider posts applyConfigs after
 * that, so the children exist before findCachedView looks them up by id and caches them. Two maps
 * keyed by the provider's presenter code feed analytics: applyConfigs adds the names of configs
 * that were shown, and notifyChange adds the names of configs the user edited while also setting
 * the changed flag. submitConfigs reports both sets in one event and then calls the provider's
 * onHide.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.QuickStartAppListener
import unnamed.SpecialEffectEvent
import unnamed.StringDecoder
import unnamed.WidgetEditProvider

/**
 * 小组件详情页的配置面板
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    QuickStartAppListener {

    /**
     * 当前组件的编辑提供者
     */
    private var baseAppWidgetEditProvider: WidgetEditProvider? = null

    /**  是否改变 **/
    private var changed: Boolean = false

    /** 视图缓存Map，避免重复findViewById */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /** 按组件 code 记录已展示的配置项 */
    private val configNamesByKey = mutableMapOf<String, HashSet<String>>()

    // 按组件 code 记录已修改的配置项
    private val extraNamesByKey = mutableMapOf<String, HashSet<String>>()

    /**
     * The inflate and listener setup run in a posted runnable, not directly in the constructor.
     * Until it runs, findCachedView finds no children and returns null, and the non-null casts in
     * applyConfigs and bindListeners would then fail. Callers therefore need this runnable to
     * execute before either of those methods.
     */
    init {
        post {
            inflateLayout()
            // Listeners go onto the freshly inflated children, so this call must come after
            // inflateLayout. Each callback reads baseAppWidgetEditProvider when it fires, so
            // replacing the provider later needs no rebinding.
            bindListeners()
        }
    }

    /**
     * 标记改变 + 记录该配置项ID（用于数据上报）
     */
    private fun <T : EditConfig> notifyChange(
        config: Class<T>,
        type: String = ""
    ) {
        // Any edit that reaches notifyChange marks the panel dirty, and getChange reports this
        // flag to the host.
        changed = true
        val provider = baseAppWidgetEditProvider
        // A null presenter, a null code or an empty code all fall back to String(). Edits from
        // every such provider therefore share one entry in the map.
        val code = provider?.presenter?.code?.takeIf { it.isNotEmpty() } ?: String()
        // getOrPut creates the set on the first edit for this code. Because the set is a HashSet,
        // editing the same config several times records its name only once.
        val recordedNames = extraNamesByKey.getOrPut(code) { HashSet() }
        // An explicit type takes priority over the class mapping. CustomText passes its title and
        // DesktopAudioSetting passes its settingType, so several settings of one class are
        // recorded separately.
        if (type.isNotEmpty()) {
            recordedNames.add(type)
        } else {
            // If descMapping has no entry for the class, no name is added, but changed stays true.
            EditConfig.descMapping[config]?.let { recordedNames.add(it) }
        }

    }

    /**
     * 设置所有配置项UI
     */
    fun applyConfigs() {

        // Resetting changed starts a fresh edit session for the configs applied below. After this,
        // only notifyChange or setChange raise the flag again. Every sub-view is then set to GONE,
        // so views from a previously applied provider disappear, and the loop re-shows only the
        // views whose config is present.
        changed = false
        // 1. 隐藏所有配置视图
        (findCachedView(R.id.backgroundAlphaView) as BackgroundAlphaView).setVisibility(GONE)
        (findCachedView(R.id.backgroundColorView) as BackgroundColorView).setVisibility(GONE)
        (findCachedView(R.id.textColorView) as TextColorView).setVisibility(GONE)
        (findCachedView(R.id.studentGenderView) as StudentGenderView).setVisibility(GONE)
        (findCachedView(R.id.timeFormatView) as ClockTimeFormatView).setVisibility(GONE)
        (findCachedView(R.id.photoSelectView) as PhotoSelectView).setVisibility(GONE)
        (findCachedView(R.id.iconColumView) as IconColumnView).setVisibility(GONE)
        (findCachedView(R.id.iconColumView) as IconColumnView).setVisibility(GONE)
        (findCachedView(R.id.iconCornerView) as IconCornerView).setVisibility(GONE)
        (findCachedView(R.id.curAppView) as CurAppView).setVisibility(GONE)
        (findCachedView(R.id.multiPhotoSelectView) as MultiPhotoSelectView).setVisibility(GONE)
        (findCachedView(R.id.picturePollingIntervalView) as PicturePollingIntervalView).setVisibility(GONE)
        (findCachedView(R.id.pictureBorderSelectView) as PictureBorderSelectView).setVisibility(GONE)
        (findCachedView(R.id.customTextInputView) as CustomTextInputView).setVisibility(GONE)
        (findCachedView(R.id.specialEffectsSelectView) as SpecialEffectsSelectView).setVisibility(GONE)
        (findCachedView(R.id.woodenFishSoundList) as WoodenFishSoundListView).setVisibility(GONE)
        (findCachedView(R.id.woodenFishTappingView) as WoodenFishTappingView).setVisibility(GONE)
        (findCachedView(R.id.memorialDaySettingView) as MemorialDaySettingView).setVisibility(GONE)
        (findCachedView(R.id.desktopAudioSettingView) as DesktopAudioSettingView).setVisibility(GONE)
        (findCachedView(R.id.customAvatarView) as CustomAvatarView).setVisibility(GONE) // 统一隐藏 Avatar 模式视图
        (findCachedView(R.id.airConditionerView) as AirConditionerEditView).setVisibility(GONE)
        (findCachedView(R.id.customAreaView) as CustomAreaView).setVisibility(GONE)
        // 2. 获取当前组件的配置列表和已保存的配置ID集合
        val configs = baseAppWidgetEditProvider?.getEditConfigs() ?: emptyList()
        // The code key is built exactly as in notifyChange and submitConfigs, so all three methods
        // read and write the same map entries.
        val provider = baseAppWidgetEditProvider
        val code = provider?.presenter?.code?.takeIf { it.isNotEmpty() } ?: String()
        // An existing set for this code is reused, so names from earlier applyConfigs calls
        // accumulate. A new set only reaches the map through the store-back after the loop.
        val recordedNamesSet = configNamesByKey[code] ?: HashSet()

        // 3. 遍历配置
        for (config in configs) {
            // 4. 根据配置类型显示对应视图

            when (config) {
                is EditConfig.BackgroundColor ->{
                    (findCachedView(R.id.backgroundColorView) as BackgroundColorView).setVisibility(VISIBLE)
                    (findCachedView(R.id.backgroundColorView) as BackgroundColorView).selectBackgroundColor(config)

                    (findCachedView(R.id.backgroundColorView) as BackgroundColorView).updateAspectRatio(baseAppWidgetEditProvider?.getPreviewSize())
                }
                is EditConfig.TextColor -> {
                    (findCachedView(R.id.textColorView) as TextColorView).setVisibility(VISIBLE)
                    (findCachedView(R.id.textColorView) as TextColorView).selectColor(config)
                }
                is EditConfig.Alpha -> {
                    (findCachedView(R.id.backgroundAlphaView) as BackgroundAlphaView).setVisibility(VISIBLE)
                    (findCachedView(R.id.backgroundAlphaView) as BackgroundAlphaView).applyAlpha(config)
                }

                is EditConfig.StudentGender -> {
                    (findCachedView(R.id.studentGenderView) as StudentGenderView).setVisibility(VISIBLE)
                    (findCachedView(R.id.studentGenderView) as StudentGenderView).setGender(config)
                }

                is EditConfig.TimeFormat -> {
                    (findCachedView(R.id.timeFormatView) as ClockTimeFormatView).setVisibility(VISIBLE)
                    (findCachedView(R.id.timeFormatView) as ClockTimeFormatView).setTimeFormat(config)
                }

                is EditConfig.PhotoSelect ->{
                    (findCachedView(R.id.photoSelectView) as PhotoSelectView).setVisibility(VISIBLE)
                    (findCachedView(R.id.photoSelectView) as PhotoSelectView).updateAspectRatio(baseAppWidgetEditProvider?.getDefaultSize())
                }
                is EditConfig.IconColumnNum -> {
                    (findCachedView(R.id.iconColumView) as IconColumnView).setVisibility(VISIBLE)
                    (findCachedView(R.id.iconColumView) as IconColumnView).updateIconColumnNum(config.iconColumnNumBean)
                }
                is EditConfig.IconCorner ->{
                    (findCachedView(R.id.iconCornerView) as IconCornerView).setVisibility(VISIBLE)
                    (findCachedView(R.id.iconCornerView) as IconCornerView).updateIconCorner(config)
                }

                is EditConfig.AppSelect -> {
                    (findCachedView(R.id.curAppView) as CurAppView).setVisibility(VISIBLE)

                    // When quickBean is null, the CurAppView is still made visible, but neither
                    // its selected app nor the local app list is set.
                    config.quickBean?.run {
                        (findCachedView(R.id.curAppView) as CurAppView).setQuickStartApp(this)
                        (findCachedView(R.id.curAppView) as CurAppView).setLocalAppList(baseAppWidgetEditProvider?.getQuickStartApps())
                    }

                }
                is EditConfig.MultiPhotoSelect -> {
                    (findCachedView(R.id.multiPhotoSelectView) as MultiPhotoSelectView).setVisibility(VISIBLE)
                    (findCachedView(R.id.multiPhotoSelectView) as MultiPhotoSelectView).setPhotoSelect(config)
                    (findCachedView(R.id.multiPhotoSelectView) as MultiPhotoSelectView).updateAspectRatios(baseAppWidgetEditProvider?.getSupportedSizes()?: emptyList())
                }

                is EditConfig.PicturePollingInterval -> {
                    (findCachedView(R.id.picturePollingIntervalView) as PicturePollingIntervalView).setVisibility(VISIBLE)
                    (findCachedView(R.id.picturePollingIntervalView) as PicturePollingIntervalView).setInterval(config)
                }
                is EditConfig.PictureBorder -> {
                    (findCachedView(R.id.pictureBorderSelectView) as PictureBorderSelectView).setVisibility(VISIBLE)
                    (findCachedView(R.id.pictureBorderSelectView) as PictureBorderSelectView).selectBorder(config)
                }
                is EditConfig.CustomText -> {
                    (findCachedView(R.id.customTextInputView) as CustomTextInputView).setVisibility(VISIBLE)
                    (findCachedView(R.id.customTextInputView) as CustomTextInputView).bindCustomText(config)
                }
                is EditConfig.SpecialEffects -> {
                    (findCachedView(R.id.specialEffectsSelectView) as SpecialEffectsSelectView).setVisibility(VISIBLE)
                    (findCachedView(R.id.specialEffectsSelectView) as SpecialEffectsSelectView).selectEffect(config)
                }
                is EditConfig.WoodenFishSound -> {
                    (findCachedView(R.id.woodenFishSoundList) as WoodenFishSoundListView).setVisibility(VISIBLE)
                    (findCachedView(R.id.woodenFishSoundList) as WoodenFishSoundListView).setSelectedSound(config)
                }
                is EditConfig.WoodenFishTappingMethod -> {
                    (findCachedView(R.id.woodenFishTappingView) as WoodenFishTappingView).setVisibility(VISIBLE)
                    (findCachedView(R.id.woodenFishTappingView) as WoodenFishTappingView).bindMethod(config)
                }
                is EditConfig.MemorialDaySetting -> {
                    (findCachedView(R.id.memorialDaySettingView) as MemorialDaySettingView).setVisibility(VISIBLE)
                    (findCachedView(R.id.memorialDaySettingView) as MemorialDaySettingView).bindSetting(config)
                }
                is EditConfig.DesktopAudioSetting -> {
                    (findCachedView(R.id.desktopAudioSettingView) as DesktopAudioSettingView).setVisibility(VISIBLE)
                    (findCachedView(R.id.desktopAudioSettingView) as DesktopAudioSettingView).bindSetting(config)
                }
                is EditConfig.CustomAvatar -> {
                    // 显示 Avatar 模式视图并绑定配置与数据
                    (findCachedView(R.id.customAvatarView) as CustomAvatarView).setVisibility(VISIBLE)
                    (findCachedView(R.id.customAvatarView) as CustomAvatarView).bind(
                        config,
                        baseAppWidgetEditProvider?.getAvatarBeans() ?: ArrayList<CustomAvatarBean>()
                    )
                    // The avatar preview size is the first supported size. A 4 by 3 Size is the
                    // fallback when there is no provider or the list is null.
                    val size =
                        baseAppWidgetEditProvider?.getSupportedSizes() ?: listOf(Size(4, 3))
                    // Example: with no provider, size is the one-element fallback list, so
                    // previewSize becomes 4 by 3. If the provider returns an empty list,
                    // currentSize is computed but the check below skips the assignment, and
                    // previewSize keeps its old value.
                    val currentSize = if (size.isEmpty()) listOf(Size(4, 3)).first() else size.first()
                    if (size.isNotEmpty())
                        (findCachedView(R.id.customAvatarView) as CustomAvatarView).previewSize = currentSize
                }
                is EditConfig.AirConditioner -> {
                    (findCachedView(R.id.airConditionerView) as AirConditionerEditView).setVisibility(VISIBLE)
                    (findCachedView(R.id.airConditionerView) as AirConditionerEditView).bind(config)
                }
                is EditConfig.CustomAreaWeather -> {
                    (findCachedView(R.id.customAreaView) as CustomAreaView).setVisibility(VISIBLE)
                    (findCachedView(R.id.customAreaView) as CustomAreaView).bindWeather(config)
                }
                else -> {}
            }

            // 5. 记录配置名
            when (config) {
                is EditConfig.CustomText -> recordedNamesSet.add(config.title)
                is EditConfig.DesktopAudioSetting -> recordedNamesSet.addAll(
                    setOf(
                        StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode("")
                    )
                )
                else -> EditConfig.descMapping[config.javaClass]?.let { recordedNamesSet.add(it) }
            }

        }
        // 6. 同步回Map
        configNamesByKey[code] = recordedNamesSet
    }

    /**
     * 绑定所有UI控件监听器（统一管理）
     */
    private fun bindListeners() {
        // 主题选择监听
        (findCachedView(R.id.themeStyleView) as ThemeStyleView).setListeners(
            object : ThemeStyleView.ThemeSelectListener {
                // The theme choice goes straight to applyStyle without calling notifyChange. It
                // therefore neither sets changed nor records a name for analytics.
                override fun onThemeSelected(will: WidgetTheme) {
                    baseAppWidgetEditProvider?.applyStyle(will)
                }
            }
        )

        // 背景颜色选择监听
        (findCachedView(R.id.backgroundColorView) as BackgroundColorView).setListeners(
            object : BackgroundColorView.ColorChooseListener {
                // Most listeners below follow one pattern. They forward the chosen value to a
                // provider method, then call notifyChange with the matching EditConfig class so
                // the edit is flagged and its descMapping name is recorded.
                override fun onColorChoose(will: BackgroundColorChoose) {
                    baseAppWidgetEditProvider?.setBackgroundChoice(will)
                    notifyChange(EditConfig.BackgroundColor::class.java)
                }
            }
        )

        // 背景透明度监听
        (findCachedView(R.id.backgroundAlphaView) as BackgroundAlphaView).setListeners(
            object : BackgroundAlphaView.ProgressListener {
                // The progress value is passed to setFontSize and recorded as an Alpha edit.
                override fun onProgress(will: Int) {
                    baseAppWidgetEditProvider?.setFontSize(will)
                    notifyChange(EditConfig.Alpha::class.java)
                }
            }
        )

        // 文字颜色选择监听
        (findCachedView(R.id.textColorView) as TextColorView).setListeners(
            object : TextColorView.ColorSelectListener {
                // The chosen ColorBean goes to setTextColor2 and is recorded under TextColor.
                override fun onColorSelected(will: ColorBean) {
                    baseAppWidgetEditProvider?.setTextColor2(will)
                    notifyChange(EditConfig.TextColor::class.java)
                }
            }
        )

        // 性别选择监听
        (findCachedView(R.id.studentGenderView) as StudentGenderView).listener = (
            object : StudentGenderView.GenderListener {
                // The selected gender value is passed as an Int to setIconSize and recorded under
                // StudentGender.
                override fun onGenderSelected(will: Int) {
                    baseAppWidgetEditProvider?.setIconSize(will)
                    notifyChange(EditConfig.StudentGender::class.java)
                }
            }
        )

        // 时间格式监听
        (findCachedView(R.id.timeFormatView) as ClockTimeFormatView).listener = (
            object : ClockTimeFormatView.HourFormatListener {
                // This is the only listener that calls setChange(true) before notifyChange. Both
                // set the same changed flag.
                override fun onHourFormatChanged(isHour24: Boolean) {
                    setChange(true)
                    baseAppWidgetEditProvider?.setShowBorder(isHour24)
                    notifyChange(EditConfig.TimeFormat::class.java)
                }
            }
        )

        // 照片选择监听
        (findCachedView(R.id.photoSelectView) as PhotoSelectView).listener = (object : PhotoSelectView.PhotoSelectListener {
            // The selected photo string is handed to setSubtitle and recorded as a PhotoSelect
            // edit.
            override fun onPhotoSelected(will: String) {
                baseAppWidgetEditProvider?.setSubtitle(will)
                notifyChange(EditConfig.PhotoSelect::class.java)
            }

        })

        // 图标列数选择监听
        (findCachedView(R.id.iconColumView) as IconColumnView).listener = (object :
            IconColumnView.OnIconColumnChangeListener {
            // The new IconColumnNumBean is forwarded to setIconColumns.
            override fun onNumChanged(will: IconColumnNumBean) {
                baseAppWidgetEditProvider?.setIconColumns(will)
                notifyChange(EditConfig.IconColumnNum::class.java)
            }
        })

        (findCachedView(R.id.iconCornerView) as IconCornerView).listener = (object :
            IconCornerView.OnIconCornerChangeListener {
            // The whole IconCorner config object from the view is forwarded to the provider.
            override fun onCornerChanged(will: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.setIconCorner(will)
                notifyChange(EditConfig.IconCorner::class.java)
            }

        })

        (findCachedView(R.id.curAppView) as? CurAppView)?.setListener(object : CurAppView.CurAppListener {
            // A tap in the CurAppView list adds the app through addQuickStartApp and counts as an
            // AppSelect edit.
            override fun onQuickStartAppClick(will: QuickStartAppBean) {
                baseAppWidgetEditProvider?.addQuickStartApp(will)
                notifyChange(EditConfig.AppSelect::class.java)
            }

        })

        // 多图选择监听
        (findCachedView(R.id.multiPhotoSelectView) as? MultiPhotoSelectView)?.selectedListener = (object :
            MultiPhotoSelectView.OnPhotoSelectedListener {
            // Removing a photo counts as an edit. onPhotoClick below only forwards the position
            // and size and records nothing.
            override fun onPhotoRemoved(will: Int) {
                baseAppWidgetEditProvider?.setAlpha2(will)
                notifyChange(EditConfig.MultiPhotoSelect::class.java)
            }

            // A click changes no setting, so changed is left as it is and no name is added.
            override fun onPhotoClick(position: Int, size: Int) {
                baseAppWidgetEditProvider?.setSize(position, size)
            }
        })

        (findCachedView(R.id.picturePollingIntervalView) as? PicturePollingIntervalView)?.listener = (object:PicturePollingIntervalView.OnIntervalSelectedListener{
            // The callback carries no value. It only flags and records the change, and nothing is
            // sent to the provider.
            override fun onIntervalChanged() {
                notifyChange(EditConfig.PicturePollingInterval::class.java)
            }

        })

        (findCachedView(R.id.pictureBorderSelectView) as? PictureBorderSelectView)?.listener = (object :
            PictureBorderSelectView.PictureBorderListener {
            // Selecting a border does three things in order: it sends an analytics event, calls
            // onCancel on the provider, and records a PictureBorder edit.
            override fun onBorderSelected() {

                // The source page and widget class come from WidgetDetailAct.currentSelection.
                // weakAct may no longer hold an activity, so orEmpty keeps both parameters
                // non-null when the selection or activity is gone.
                AnalyticsTracker.track2(
                    StringDecoder.decode(""), AnalyticsTracker.buildParams(
                        eventLaunchSource = StringDecoder.decode(""),
                        eventTouchType = StringDecoder.decode(""),
                        functionZone = StringDecoder.decode(""),
                        settingsChangeType = StringDecoder.decode(""),
                        sourcePage = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint().orEmpty(),
                        widgetClass = WidgetDetailAct.currentSelection?.currentWidgetCode.orEmpty()
                    )
                )
                // The provider's onCancel runs after the event has been sent.
                baseAppWidgetEditProvider?.onCancel()
                notifyChange(EditConfig.PictureBorder::class.java)
            }
        })

        (findCachedView(R.id.customTextInputView) as? CustomTextInputView)?.listener = (object :
            CustomTextInputView.CustomTextListener {
            // The edited CustomText's own class and title are passed in. Each text field is
            // therefore recorded under its title instead of the shared class description.
            override fun onTextChanged(will: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.onConfirm()
                notifyChange(will.javaClass, will.title)
            }
        })

        (findCachedView(R.id.specialEffectsSelectView) as? SpecialEffectsSelectView)?.listener = (object :
            SpecialEffectsSelectView.SpecialEffectsListener {
            // An effect choice triggers the provider's onApply before it is recorded.
            override fun onSelected() {
                baseAppWidgetEditProvider?.onApply()
                notifyChange(EditConfig.SpecialEffects::class.java)
            }
        })

        (findCachedView(R.id.woodenFishSoundList) as? WoodenFishSoundListView)?.listener = (object :
            WoodenFishSoundListView.OnSoundSelectedListener {
            // The sound type string is forwarded to setWidgetTitle.
            override fun onSoundSelected(soundType: String) {
                baseAppWidgetEditProvider?.setWidgetTitle(soundType)
                notifyChange(EditConfig.WoodenFishSound::class.java)
            }
        })

        (findCachedView(R.id.woodenFishTappingView) as? WoodenFishTappingView)?.listener = (object :
            WoodenFishTappingView.AutoModeListener {
            // The auto-tapping flag is forwarded to setShowTitle.
            override fun onAutoChanged(isAutoTapping: Boolean) {
                baseAppWidgetEditProvider?.setShowTitle(isAutoTapping)
                notifyChange(EditConfig.WoodenFishTappingMethod::class.java)
            }
        })

        (findCachedView(R.id.memorialDaySettingView) as? MemorialDaySettingView)?.listener = (object :
            MemorialDaySettingView.DataChangedListener {
            override fun onDataChanged() {

                // Any memorial-day data change calls onDismiss on the provider and is then
                // recorded.
                baseAppWidgetEditProvider?.onDismiss()
                notifyChange(EditConfig.MemorialDaySetting::class.java)
            }
        })

        (findCachedView(R.id.desktopAudioSettingView) as? DesktopAudioSettingView)?.setUpdateListener(object :DesktopAudioSettingView.UpdateListener{
            override fun onUpdate() {
                // onUpdate only calls clearApps and records nothing. Recording happens in
                // onSettingChanged, keyed by the setting type it receives.
                baseAppWidgetEditProvider?.clearApps()
            }

            // Passing settingType as the type makes each audio setting its own entry in the
            // edited-names set.
            override fun onSettingChanged(settingType: String) {
                notifyChange(EditConfig.DesktopAudioSetting::class.java, settingType)
            }

        })

        (findCachedView(R.id.customAvatarView) as? CustomAvatarView)?.listener = (object :
            CustomAvatarView.OnAvatarSelectListener {
            // Avatar edits call onReset and record the name that descMapping holds for
            // EditConfig.DesktopAudioSetting.
            override fun onAvatarChanged(will: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.onReset()
                notifyChange(EditConfig.DesktopAudioSetting::class.java)
            }
        })

        (findCachedView(R.id.airConditionerView) as? AirConditionerEditView)?.setListener(object :
            AirConditionerEditView.AirConditionerListener {
            // Toggling sound updates the provider and is recorded as an AirConditioner edit.
            override fun onSoundEnabled(isEnabled: Boolean) {
                baseAppWidgetEditProvider?.setSoundEnabled(isEnabled)
                notifyChange(EditConfig.AirConditioner::class.java)
            }

            // This opens another WidgetDetailAct for WidgetType.Creativity_AirConditioner_42 and
            // passes the current presenter code, or an empty string if there is none. It records
            // no change.
            override fun onAppSelected() {
                AnalyticsTracker.track2(
                    StringDecoder.decode(""), AnalyticsTracker.buildParams(
                        eventLaunchSource = StringDecoder.decode(""),
                        eventTouchType = StringDecoder.decode(""),
                        functionZone = StringDecoder.decode(""),
                        settingsChangeType = StringDecoder.decode(""),
                        sourcePage = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint().orEmpty(),
                        widgetClass = WidgetDetailAct.currentSelection?.currentWidgetCode.orEmpty()
                    )
                )
                // The activity start uses this view's context and follows the analytics event.
                WidgetDetailAct.start(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.presenter?.code.orEmpty()
                )

            }

            // Works like onAppSelected, but targets Creativity_AirConditioner_22 and also reports
            // currentSelection's unlockWay as fromSource.
            override fun onAirConditioner22Selected() {
                AnalyticsTracker.track2(
                    StringDecoder.decode(""), AnalyticsTracker.buildParams(
                        eventLaunchSource = StringDecoder.decode(""),
                        eventTouchType = StringDecoder.decode(""),
                        functionZone = StringDecoder.decode(""),
                        settingsChangeType = StringDecoder.decode(""),
                        fromSource = WidgetDetailAct.currentSelection?.unlockWay.orEmpty(),
                        sourcePage = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint().orEmpty(),
                        widgetClass = WidgetDetailAct.currentSelection?.currentWidgetCode.orEmpty()
                    )
                )
                WidgetDetailAct.start(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.presenter?.code.orEmpty()
                )
            }

            // The effect is broadcast on the default EventBus as a SpecialEffectEvent carrying the
            // Cold effect's name. It is not sent to the provider and not recorded as a change.
            override fun onEffectSelected() {
                EventBus.getDefault().post(SpecialEffectEvent(SpecialEffects.Cold.effectName))
            }

        })

        (findCachedView(R.id.customAreaView) as CustomAreaView).setListener(object:
            CustomAreaView.CustomAreaListener {
            // Weather is updated on every location change, including those not started by the
            // user. Only user-driven changes set changed and record CustomAreaWeather.
            override fun onLocationChanged(will: LocationBean, isUserInteraction: Boolean) {
                baseAppWidgetEditProvider?.updateWeather(will)
                if(isUserInteraction)
                notifyChange(EditConfig.CustomAreaWeather::class.java)
            }

        })
    }

    /**
     * 加载配置布局
     */
    private fun inflateLayout() {
        // Because root is this, the inflated layout is attached as children of this panel, which
        // lets findViewById in findCachedView reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }

    /**
     * 获取当前组件的基础组件提供者
     *
     * @return 当前的提供者，未设置时为 null
     */
    fun getBaseAppWidgetEditProvider(): WidgetEditProvider? {
        // Returns the provider set by attachProvider or setBaseAppWidgetEditProvider, or null
        // before either has been called.
        return baseAppWidgetEditProvider
    }

    /**
     * 设置当前组件的基础组件提供者
     *
     * @param will
     */
    fun setBaseAppWidgetEditProvider(will: WidgetEditProvider?) {
        // Unlike attachProvider, this only stores the provider. It calls neither bindData nor
        // applyConfigs, so the visible sub-views are not refreshed.
        baseAppWidgetEditProvider = will
    }
    /**
     * 设置当前组件的改变
     *
     * @param will 是否改变
     */
    fun setChange(will: Boolean) {
        // Lets the host set or clear the dirty flag directly, bypassing notifyChange, so no config
        // name is recorded.
        changed = will
    }




    /**
     * 快速启动应用变更时回调
     *
     * @param will 快速启动的应用
     */
    override fun onQuickStartAppClick(will: QuickStartAppBean) {
       (findCachedView(R.id.curAppView) as CurAppView).takeIf{it.visibility == VISIBLE}?.run {
           // Reached through QuickStartAppListener. Only sub-views that are currently VISIBLE are
           // updated, so widgets without an AppSelect or PhotoSelect config are left alone.
           setQuickStartApp(will)
       }
       (findCachedView(R.id.photoSelectView) as PhotoSelectView).takeIf{it.visibility == VISIBLE}?.run {
           // Refreshes the photo view's aspect ratio from the provider's default size whenever an
           // app is picked.
           updateAspectRatio(baseAppWidgetEditProvider?.getDefaultSize())
       }

    }
    /**
     * Stores the provider, hands this panel to the provider through bindData, then posts
     * applyConfigs. If the init post has not run yet, this post is queued after it, so inflation
     * still happens before configs are bound to the views.
     */
    fun attachProvider(provider: WidgetEditProvider) {
        this.baseAppWidgetEditProvider = provider
        // 建立反向引用
        provider.bindData(this)
        // 在下一帧应用配置
        post { applyConfigs() }
    }


    /**
     * 获取是否改变
     *
     * @return 是否改变
     */
    fun getChange(): Boolean {
        // True after any notifyChange or setChange(true) since the last applyConfigs or
        // setChange(false).
        return changed
    }


    /**
     * 提交配置（由外部宿主调用）
     * 已展示和已修改的配置项都有记录时上报，并通知 provider onHide
     */
    fun submitConfigs() {
        // Uses the same code key as applyConfigs and notifyChange, so it reads the shown and
        // edited sets for the current widget.
        val provider = baseAppWidgetEditProvider
        val code = provider?.presenter?.code?.takeIf { it.isNotEmpty() } ?: String()
        // Each set is joined into one string using a separator from StringDecoder. A code missing
        // from a map yields String().
        val internalNamesString = configNamesByKey[code]?.joinToString(StringDecoder.decode(""))
            ?: String()
        val extraNamesString = extraNamesByKey[code]?.joinToString(StringDecoder.decode(""))
            ?: String()

        // The event is sent only when both strings are non-empty. A widget whose configs were
        // shown but never edited sends nothing.
        if (internalNamesString.isNotEmpty() && extraNamesString.isNotEmpty()) {
            AnalyticsTracker.track2(
                StringDecoder.decode(""), AnalyticsTracker.buildParams(
                    eventLaunchSource = StringDecoder.decode(""),
                    eventTouchType = StringDecoder.decode(""),
                    functionZone = StringDecoder.decode(""),
                    settingsChangeType = internalNamesString,
                    addOnChangeType = extraNamesString,
                    sourcePage = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint().orEmpty(),
                    widgetClass = WidgetDetailAct.currentSelection?.currentWidgetCode.orEmpty()
                )
            )
        }
        // onHide is called whether or not the event was sent. The maps are not cleared, so a later
        // submit for the same code reports the accumulated names again.
        baseAppWidgetEditProvider?.onHide()
    }

    /**
     * 从缓存中查找视图，未命中时调用 findViewById 并缓存
     */
    fun findCachedView(id: Int): View? {
        // A cache hit returns the stored view. A miss falls back to findViewById, and only
        // non-null results are cached, so a lookup before inflation returns null and is tried
        // again on the next call.
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                map[id] = view
            }
        }
        // Callers cast the result, so an id absent from the inflated layout produces a null result
        // that fails on a non-null cast.
        return view
    }

    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        // After clearing, the next findCachedView for each id searches the hierarchy again, so
        // children that have been replaced are found anew instead of returning the cached
        // instances.
        viewCache.clear()
    }


}
