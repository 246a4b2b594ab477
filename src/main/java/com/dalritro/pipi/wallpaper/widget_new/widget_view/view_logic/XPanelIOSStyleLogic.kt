/*
 * Renders two XPanel home-screen widget layouts, picking the layout by the config's code: a row of
 * status labels with weekday labels, and a watch dial with sector progress rings and an avatar
 * image. refreshAll takes one device-status snapshot from NewAppWidgetManager and passes it to the
 * per-item updaters. Each updater checks the code again and leaves the views alone for any other
 * layout. The only state is the cached TextView list. updateTextColor walks that list, so
 * collectTextViews must run on the current root first, or stale views, or none, get recolored.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.TextColorDialAction
import unnamed.TextColorAction
import unnamed.BackgroundColorAction
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import kotlin.math.ceil

import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StepRecordStore
import unnamed.StorageState
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelIOSStyleLogic {

    /**
     * TextViews from the last collectTextViews call; only updateTextColor reads them.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(root: View) {
        // Cleared first so that calling again on a rebuilt root replaces the old views instead of
        // adding to them.
        textViews.clear()
        val viewList = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(root, viewList)
        textViews.addAll(viewList)
    }

    /**
     * 刷新Apple_Color_42与Dial_AppleWatch样式的UI
     */
    fun refreshAll(root: View, config: WidgetConfigEntity) {
        // One snapshot is shared by every updater, so all items on the widget show the same
        // reading.
        val status = NewAppWidgetManager.deviceStatus
        // A code that matches neither layout leaves the view unchanged.
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            updateWifiText(root, config, status)
            updateCellularText(root, config, status)
            updateBrightnessText(root, config, status)
            updateBluetoothText(root, config, status)
            updateStepText(root, config, status)
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            updateWatchProgress(root, config, status)
            updateStepText(root, config, status)
        }
    }

    fun updateBackgroundColor(root: View, color: BackgroundColorChoose, config: WidgetConfigEntity) {
        val context = root.context
        val ivBackground =
            root.findViewById<ImageView?>(com.lemon.nmbz.R.id.ivBg) ?: return
        XPanelConfig.fromCode(config.code)
        // The actual drawing is left to BackgroundApplier, which receives an action built from
        // this config and the same ImageView.
        BackgroundApplier.applyBackground(
            context,
            ivBackground,
            color,
            BackgroundColorAction(config, ivBackground)
        )
    }

    fun updateStepText(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val transparency =
                root.findViewById<TextView>(R.id.tvStep)
            // Shows the raw step count with no formatting or goal scaling.
            transparency.text = "${StepRecordStore.getTodayStepCount()}"
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbProgress: SimpleSectorProgressBar = root.findViewById(R.id.pbStep)
            val tvProgress = root.findViewById<TextView>(R.id.tvStep)
            // Percent of a fixed 10000-step goal, rounded up: 4321 steps gives 43.21, which
            // becomes 44. The value is not clamped, so 12000 steps gives 120.
            val stepProgress =
                ceil((StepRecordStore.getTodayStepCount().toFloat() / 10000) * 100).toFloat()
            pbProgress.setProgress(stepProgress)
            tvProgress.text = "${stepProgress.toInt()}%"
        }
    }

    /**
     * Fills the battery and storage rings and their labels on the dial layout only.
     */
    fun updateWatchProgress(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            val pbBattery: SimpleSectorProgressBar = root.findViewById(com.lemon.nmbz.R.id.pbBattery)
            val tvBattery = root.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)


            val pbStorage = root.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = root.findViewById<TextView>(R.id.tvStorage)

            // primaryCount is shown unchanged as the battery percent on both the ring and the
            // label.
            val batteryPercent = status.primaryCount
            pbBattery.setProgress(batteryPercent.toFloat())
            tvBattery.text = "$batteryPercent%"

            val storageTotal = status.internalSpace.totalBytes
            val storageUsed = status.internalSpace.used
            // Used times 100 over total. For example, 32 used of 128 total gives 3200 / 128 = 25,
            // shown as "25%".
            val storagePercent = (storageUsed * 100 / storageTotal)
            pbStorage.setProgress(storagePercent.toFloat())
            tvStorage.text = "${storagePercent.toInt()}%"
        }
    }

    fun updateWifiText(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {

            val tvWifi = root.findViewById<TextView>(R.id.tvWifi)
            tvWifi.text = TextCodec.decode(if (status.isActive) "" else "")
        }

    }

    fun updateCellularText(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvCellular = root.findViewById<TextView>(R.id.tvCellular)
            tvCellular.text = TextCodec.decode(if (status.isRunning) "" else "")
        }
    }

    fun updateBrightnessText(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvBrightness = root.findViewById<TextView>(R.id.tvBrightness)
            // secondaryCount is shown unchanged as a percent.
            val percentBrightness = status.secondaryCount
            tvBrightness.text = "$percentBrightness%"
        }
    }

    fun updateBluetoothText(root: View, config: WidgetConfigEntity, status: StorageState) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val tvBluetooth = root.findViewById<TextView>(R.id.tvBluetooth)
            tvBluetooth.text = TextCodec.decode(if (status.isPaused) "" else "")
        }
    }

    fun updateDialAvatar(root: View, config: XPanelConfig, widgetConfig: WidgetConfigEntity) {
        if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {

            val avatarConfig = config.avatar
            val diaImage = root.findViewById<ImageView>(R.id.ivDial)
            // Both image slots are cleared first so a previously chosen dial never stays visible.
            // If the name lookup below fails, the view is left empty.
            diaImage.background = null
            diaImage.setImageDrawable(null)
            val rawBean = avatarConfig.customAvatarBean

            // itemType -1 selects the built-in default dial, 0 loads from a file path, and any
            // other value is matched by resource name against AppWatchEnum.
            when (rawBean.itemType) {
                -1 -> {
                    // 默认表盘
                    diaImage.setImageResource(AppWatchEnum.Default.resId)
                }

                0 -> {
                    // 使用本地文件加载图片
                    val file = rawBean.filePath
                    WidgetUtils.loadImageIntoView(file, diaImage)
                }

                else -> {
                    // 判断是否在enum里，在直接设置以前的背景 不在返回
                    val targetEnum =
                        (AppWatchEnum.entries.firstOrNull { it.resName == rawBean.resName }
                            ?: return)
                    diaImage.setImageResource(targetEnum.resId)
                }
            }
        }
    }


    fun updateTextColor(view: View, bean: ColorBean, widgetConfig: WidgetConfigEntity) {
        if (widgetConfig.code == WidgetType.XPanel_Apple_Color_42.code) {
            // Status-row label ids. They are handed to TextColorAction together with the weekday
            // ids, and the action decides how each collected view is treated.
            val list = listOf(
                R.id.tvCellular,
                R.id.tvWifi,
                R.id.tvBluetooth,
                R.id.tvBrightness,
                R.id.tvStep
            )
            // Day-name labels paired with their weekday-number labels, in Monday to Sunday order.
            val weedDay = listOf(
                com.lemon.nmbz.R.id.tvMonday,
                R.id.tvWeekDay1,
                com.lemon.nmbz.R.id.tvTuesday,
                R.id.tvWeekDay2,
                com.lemon.nmbz.R.id.tvWednesday,
                R.id.tvWeekDay3,
                com.lemon.nmbz.R.id.tvThursday,
                R.id.tvWeekDay4,
                com.lemon.nmbz.R.id.tvFirday,
                R.id.tvWeekDay5,
                com.lemon.nmbz.R.id.tvSaturday,
                R.id.tvWeekDay6,
                com.lemon.nmbz.R.id.tvSunday,
                R.id.tvWeekDay7
            )

            val imageView = listOf(
                R.id.ivCellular, R.id.ivWifi,
                R.id.ivBluetooth, R.id.ivBrightness, R.id.ivStep
            )

            val config = XPanelConfig.fromCode(widgetConfig.code)

            // Every cached TextView goes through TextColorHelper, not only the ids above, so the
            // result depends on collectTextViews having been called on this root.
            for (t in textViews) {
                TextColorHelper.applyTextColor(
                    t,
                    bean,
                    TextColorAction(list, t, weedDay, config)
                )
            }

            // Icon ids here use non-null lookups, so each one must exist in the Apple_Color_42
            // layout.
            for (t in imageView) {
                val view = view.findViewById<ImageView>(t)
                // When the color choice is disabled, the tint is removed so the icons show their
                // own drawable colors.
                if (!bean.disable) {
                    view.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    view.imageTintList = null
                }
            }
        } else if (widgetConfig.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // 遍历所有属性textView 设置它的颜色
            val normalProgress =
                listOf(
                    R.id.pbStep,
                    com.lemon.nmbz.R.id.pbBattery,
                    R.id.pbStorage
                )
            val imageView = listOf(
                R.id.ivStep, R.id.ivBattery, R.id.ivStorage
            )

            // The dial layout uses TextColorDialAction, which is given only the view and none of
            // the id lists.
            for (t in textViews) {
                TextColorHelper.applyTextColor(
                    t,
                    bean,
                    TextColorDialAction(t)
                )
            }

            for (t in normalProgress) {
                val pb = view.findViewById<SimpleSectorProgressBar>(t)
                if (!bean.disable) {
                    pb?.setProgressBarColor(bean.color)
                    // The ring's track uses the chosen color at 0.6 alpha, computed by
                    // WidgetUtils.withAlpha, so the filled arc stands out against it.
                    pb.setBackgroundProgressBarColor(WidgetUtils.withAlpha(0.6f, bean.color))
                } else {
                    // When disabled, the ring goes back to a white arc over a fixed track color
                    // parsed from a decoded string.
                    pb?.setProgressBarColor(Color.WHITE)
                    pb?.setBackgroundProgressBarColor(Color.parseColor(TextCodec.decode("")))
                }
            }


            for (t in imageView) {
                // The lookup is nullable here, so a layout without one of these icons is skipped
                // instead of failing.
                val imageView = view.findViewById<ImageView?>(t)
                if (!bean.disable) {
                    imageView?.imageTintList = ColorStateList.valueOf(bean.color)
                } else {
                    imageView?.imageTintList = null
                }
            }
        }


    }

    /**
     * Changes only the alpha of ivBg through ImageAlphaHelper, not its color. It does nothing when
     * the layout has no ivBg.
     */
    fun applyBackgroundColor(root: View, alpha: Int) {
        val ivBackground =
            root.findViewById<ImageView?>(com.lemon.nmbz.R.id.ivBg)
        ivBackground?.let {
            ImageAlphaHelper.setImageAlpha(it, alpha)
        }
    }

}
