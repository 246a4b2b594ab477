/*
 * Fills a panel widget's views from one shared device status snapshot and applies user-chosen
 * colors. updateViews is the entry point: it reads NewAppWidgetManager.deviceStatus once and
 * passes it to each toggle, battery and space updater. The widget's code decides which sections
 * run. Color changes work on the text views cached by collectTextViews, so that call must come
 * first on the same inflated view. Background and alpha changes look up the ivBg image each time
 * instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StepRecordStore
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.StringDecoder
import unnamed.StorageState
import unnamed.ImageAlphaHelper
import unnamed.BackgroundApplier
import unnamed.TextColorHelper

class XPanelDinosaurLogic {
    /**
     * Cache filled by collectTextViews and read only by updateTextColor; it stays empty until the
     * first collect.
     */
    private val textViews = ArrayList<TextView>()

    fun collectTextViews(view: View) {
        // The cache is cleared before refilling, so a repeated call replaces the views instead of
        // duplicating them.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, list)
        textViews.addAll(list)
    }

    /**
     * Each toggle updater picks between its _open and plain mipmap by one status flag and sets the
     * label. The layout must hold both ids, since the lookups are used without null checks.
     */
    fun updateWifi(view: View, status: StorageState) {
        val wifiIcon = view.findViewById<ImageView>(R.id.ivWifi)
        val wifiText = view.findViewById<TextView>(R.id.tvWifi)
        
        if (status.isActive) {
            // WiFi 已开启 - 使用开启后的图标
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            wifiText.text = StringDecoder.decode("")
        } else {
            // WiFi 已关闭 - 使用默认图标
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            wifiText.text = StringDecoder.decode("")
        }
    }

    /**
     * Keyed on isRunning, unlike the wifi updater's isActive.
     */
    fun updateCellular(view: View, status: StorageState) {
        val cellularIcon = view.findViewById<ImageView>(R.id.ivCellular)
        val cellularText = view.findViewById<TextView>(R.id.tvCellular)
        
        if (status.isRunning) {
            // 移动数据已开启
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            cellularText.text = StringDecoder.decode("")
        } else {
            // 移动数据已关闭
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            cellularText.text = StringDecoder.decode("")
        }
    }

    /**
     * The open icon is chosen when isPaused is true.
     */
    fun updateBluetooth(view: View, status: StorageState) {
        val bluetoothIcon = view.findViewById<ImageView>(R.id.ivBluetooth)
        val bluetoothText = view.findViewById<TextView>(R.id.tvBluetooth)
        
        if (status.isPaused) {
            // 蓝牙已开启
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            bluetoothText.text = StringDecoder.decode("")
        } else {
            // 蓝牙已关闭
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            bluetoothText.text = StringDecoder.decode("")
        }
    }

    fun updateBrightness(view: View, status: StorageState) {
        val brightnessIcon = view.findViewById<ImageView>(R.id.ivBrightness)
        val brightnessText = view.findViewById<TextView>(R.id.tvBrightness)
        
        // Any secondaryCount above zero selects the open icon; zero or below selects the plain
        // one.
        if (status.secondaryCount> 0) {
            // 灯光已开启
            brightnessIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            brightnessText.text = StringDecoder.decode("")
        } else {
            // 灯光已关闭
            brightnessIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            brightnessText.text = StringDecoder.decode("")
        }
    }

    fun updateBatteryAndStorage(view: View, info: WidgetConfigEntity, status: StorageState) {
        // primaryCount drives both the drawable level of the battery icon and the percent text, so
        // a value of 80 sets level 80 and shows "80%".
        val batteryLevelText = status.primaryCount

        // 电池图标
        val batteryIcon = view.findViewById<ImageView>(R.id.ivBattery)
        batteryIcon.setImageLevel(batteryLevelText)
        
        // 电池文本
        view.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery).text = "$batteryLevelText%"

        // 内存信息 - 只有特定型号有
        if (info.code == WidgetType.XPanel_Dinosaur_44.code) {
            val memoryProgress = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            // progress is the free share of internalSpace, and the bar shows its complement. For
            // 32 GB free of 128 GB, progress is 25.0, the bar fills 75 and the label reads "25%".
            // toInt truncates, so 25.9 also reads "25%".
            val progress = ((status.internalSpace.availableBytes) * 100.0f /status.internalSpace.totalBytes)
            memoryProgress.progress = 100f-progress

            
            // 内存文本
            view.findViewById<TextView>(R.id.tvMemory).text = "${progress.toInt()}%"
            
            // 可用内存和总内存文本
            val availableMem = view.findViewById<TextView>(R.id.tvLastMemory)
            val totalMem = view.findViewById<TextView>(R.id.tvTotalMemory)
            // Each size label is a decoded prefix joined to the byte count formatted by
            // WidgetUtils.
            availableMem.text = StringDecoder.decode("")+WidgetUtils.formatFileSize(status.internalSpace.availableBytes)
            totalMem.text = StringDecoder.decode("")+WidgetUtils.formatFileSize(status.internalSpace.totalBytes)
        }

        // 存储信息 - 仅 4x2 和 4x4 型号有
        if (info.code == WidgetType.XPanel_Dinosaur_42.code || info.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Runs for both the 42 and 44 variants, while the memory block above runs only for 44.
            val storageProgress = view.findViewById<CircularProgressBar>(R.id.pbStorage)
            // Same free-share math as the memory block, applied to externalSpace.
            val progress = ((status.externalSpace.availableBytes ) * 100.0f /status.externalSpace.totalBytes)
            storageProgress.progress = 100f-progress


            // 存储文本
            view.findViewById<TextView>(R.id.tvStorage).text = "${progress.toInt()}%"

            // 可用存储和总存储文本
            val availableStorage = view.findViewById<TextView>(R.id.tvLastStorage)
            val totalStorage = view.findViewById<TextView>(R.id.tvTotalStorage)
            availableStorage.text = StringDecoder.decode("")+WidgetUtils.formatFileSize(status.externalSpace.availableBytes)
            totalStorage.text = StringDecoder.decode("")+WidgetUtils.formatFileSize(status.externalSpace.totalBytes)
        }
    }

    fun updateSteps(view: View) {
        // 步数信息 - 所有型号都有
        val stepCount = StepRecordStore.getTodayStepCount()
        view.findViewById<TextView>(R.id.tvStep).text = "$stepCount"
    }

    fun updateViews(view: View, info: WidgetConfigEntity) {
        // One snapshot is read and shared, so every section in this pass reflects the same status.
        val status = NewAppWidgetManager.deviceStatus
        // The 22 variant skips the four toggle rows; battery and steps update for every code.
        if (info.code != WidgetType.XPanel_Dinosaur_22.code) {
            updateWifi(view, status)
            updateCellular(view, status)
            updateBrightness(view, status)
            updateBluetooth(view, status)
        }
        updateBatteryAndStorage(view, info, status)
        updateSteps(view)
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, info: WidgetConfigEntity) {
        val context: Context = view.context
        // Layouts without ivBg leave the background untouched.
        val ivBg = view.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
        val config = XPanelConfig.fromCode(info.code)
        // The lambda, which BackgroundApplier may call, sets the default background image that
        // XPanelConfig gives for this code.
        BackgroundApplier.applyBackground(context, ivBg, choose) {
            // 恢复该组件默认背景
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

    fun updateTextColor(bean: ColorBean, info: WidgetConfigEntity) {
        val config = XPanelConfig.fromCode(info.code)
        // Only cached views are recolored, so with an empty cache nothing changes. Each view gets
        // the same fallback, the default text color for this code.
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(textView, bean) {
                // 恢复该组件默认文字颜色
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    fun setBackgroundAlpha(view: View, alpha: Int) {
        val ivBg = view.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
        // A missing ivBg makes this a no-op.
        ivBg?.let { ImageAlphaHelper.setImageAlpha(it, alpha) }
    }
}
