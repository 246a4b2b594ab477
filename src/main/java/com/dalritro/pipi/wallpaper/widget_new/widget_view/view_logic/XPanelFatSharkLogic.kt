/*
 * Refreshes the views of a home-screen panel widget from the shared device status and from
 * user-chosen colours and background settings. updateViews reads NewAppWidgetManager.deviceStatus
 * once and passes that StorageState to the per-item updaters, and the widget code decides which
 * views each updater touches. Text colouring works on the TextView list filled by
 * collectTextViews, so that call must come before updateTextColors. Background colour and alpha go
 * to the ivBg image.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.ThemeWidget
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import kotlin.math.ceil
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelFatSharkLogic {
    /**
     * Filled only by collectTextViews; updateTextColors walks whatever this list holds at call
     * time.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * Ids come from two different R classes, so membership checks compare plain Int ids from both.
     */
    private val primaryIds = listOf(com.lemon.nmbz.R.id.tvTime, com.lemon.nmbz.R.id.tvDate, com.lemon.nmbz.R.id.tvBattery,
        R.id.tvBrightness, R.id.tvWeekDay)
    private val memoryIds = listOf(R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory)
    private val connectivityIds = listOf(R.id.tvBluetoothTitle, R.id.tvBluetooth, R.id.tvCellularTitle, R.id.tvCellular, R.id.tvWifiTitle, R.id.tvWifi)

    /**
     * Returns a callback rather than acting directly, so it can be handed over and run once the
     * background has been applied.
     */
    private fun backgroundColorCallback(iv: ImageView, config: XPanelConfig): (Bitmap?) -> Unit = { bmp ->
        if (ThemeWidget.uiType == 1) {
            if (ThemeWidget.setWidgetBackgroundPictureResource) {
                iv.colorFilter = null
                iv.setImageResource(config.backgroundStableResId)
            }
        } else {
            // Tints with the bitmap's top-left pixel using DST_IN, which keeps the image's alpha
            // shaped by that colour; a null bitmap leaves the view unchanged.
            if (ThemeWidget.setWidgetBackgroundPictureResource) {
                bmp?.let { iv.setColorFilter(it.getPixel(0,0), PorterDuff.Mode.DST_IN) }
            }
        }
    }
    /**
     * Clears before refilling, so repeated calls on a re-inflated root do not pile up stale views.
     */
    fun collectTextViews(root: View) { textViews.clear(); val list = ArrayList<TextView>(); WidgetUtils.collectTextViews(root, list); textViews.addAll(list) }
    /**
     * The status is read once here so every updater in one pass sees the same snapshot.
     */
    fun updateViews(root: View, widget: WidgetConfigEntity) {
        val state = NewAppWidgetManager.deviceStatus
        //部分视图不需要更新
        if (widget.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(root, widget, state)
            updateCellular(root, widget, state)
            updateBrightness(root, widget, state)
            updateBluetooth(root, widget, state)
        }
        // Battery runs for every widget code, while memory and storage inside it are gated by
        // code.
        updateBatteryAndStorage(root, widget, state)
    }
    fun updateBackgroundColor(root: View, bgConfig: BackgroundColorChoose, widget: WidgetConfigEntity) {
        val ctx = root.context
        val iv = root.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg) ?: return
        val config = XPanelConfig.fromCode(widget.code)
        // The callback is invoked with null here, so only the uiType 1 branch can change the image
        // in this path.
        BackgroundApplier.applyBackground(ctx, iv, bgConfig) { backgroundColorCallback(iv, config)(null) }
    }
    fun updateTextColors(bgConfig: ColorBean, widget: WidgetConfigEntity) {
        val config = XPanelConfig.fromCode(widget.code)
        textViews.forEach { tv ->
            TextColorHelper.applyTextColor(tv, bgConfig) {
                // The first matching id list wins; ids in none of the three lists fall back to the
                // text colour from the widget's XPanelConfig.
                val color = when (tv.id) {
                    in primaryIds -> Color.WHITE
                    in memoryIds -> Color.parseColor(StringDecoder.decode(""))
                    in connectivityIds -> Color.parseColor(StringDecoder.decode(""))
                    else -> config.textColor.color
                }
                tv.setTextColor(color)
            }
        }
    }
    /**
     * Returns quietly when the layout has no ivBg view.
     */
    fun setBackgroundImage(root: View, bgAlpha: Int) {
        root.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)?.let { iv ->
            ImageAlphaHelper.setImageAlpha(iv, bgAlpha)
        }
    }

    /**
     * These updaters assume the views exist; a missing id gives null, and using it throws
     * NullPointerException.
     */
    fun updateWifi(root:View,widget: WidgetConfigEntity,state: StorageState){
        val ivWifi = root.findViewById<ImageView>(R.id.ivWifi)
        // Only the 42 layout shows a status label; other codes update just the icon.
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code){
            root.findViewById<TextView>(R.id.tvWifi).text = StringDecoder.decode(if (state.isActive) "" else "")
        }
        if (state.isActive){
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        }else{
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }

    fun updateCellular(root:View,widget: WidgetConfigEntity,state: StorageState){
        val ivCellular = root.findViewById<ImageView>(R.id.ivCellular)
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code){
            root.findViewById<TextView>(R.id.tvCellular).text = StringDecoder.decode(if (state.isRunning) "" else "")
        }
        if (state.isRunning){
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        }else{
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)
        }
    }

    fun updateBrightness(root:View,widget: WidgetConfigEntity,state: StorageState){
        // The brightness value is read from secondaryCount; a positive count selects the plain
        // light icon and zero or less the open variant.
        val brightness = state.secondaryCount
        val ivBrightness = root.findViewById<ImageView>(R.id.ivBrightness)
        if (brightness > 0){
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light)
        }else{
            ivBrightness.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_light_open)
        }
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code){
            // The raw count is shown as a percentage, so 60 becomes "60%".
            root.findViewById<TextView>(R.id.tvBrightness).text = "${brightness}%"
        }
    }

    fun updateBluetooth(root:View,widget: WidgetConfigEntity,state: StorageState){
        val ivBluetooth = root.findViewById<ImageView>(R.id.ivBluetooth)
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code){
            root.findViewById<TextView>(R.id.tvBluetooth).text = StringDecoder.decode(if (state.isPaused) "" else "")
        }
        if (state.isPaused){
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        }else{
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBatteryAndStorage(root:View,widget: WidgetConfigEntity,state: StorageState){
        // primaryCount is used directly as both the bar progress and the percent label, so it is
        // expected in the 0 to 100 range.
        val battery = state.primaryCount
        val ivBattery = root.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery)
        ivBattery.setProgress(battery)
        root.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery).text = "${battery}%"

        //内存

        if (widget.code == WidgetType.XPanel_Fat_Shark_44.code){
            val memory = state.externalSpace
            val pbMemory = root.findViewById<CircularProgressBar>(R.id.pbMemory)
            // Progress is the used share in percent: 32 GiB free of 128 GiB gives 100 - 25 = 75.
            pbMemory.progress = 100f - memory.availableBytes * 100f / memory.totalBytes
            root.findViewById<TextView>(R.id.tvLastMemory).text = formatGbPair(memory.availableBytes,memory.totalBytes)
        }
        // Storage rings are drawn for both the 42 and 44 layouts, memory only for 44.
        if (widget.code == WidgetType.XPanel_Fat_Shark_42.code || widget.code == WidgetType.XPanel_Fat_Shark_44.code){
            val storage = state.internalSpace
            val pbStorage = root.findViewById<CircularProgressBar>(R.id.pbStorage)
            pbStorage.progress = 100f - storage.availableBytes * 100f / storage.totalBytes
            root.findViewById<TextView>(R.id.tvLastStorage).text = formatGbPair(storage.availableBytes,storage.totalBytes)
        }
    }

    // Formats two byte counts as whole gigabytes separated by a slash
    private fun formatGbPair(a: Long, b: Long): String {
        // 1024³ is 1073741824, which still fits in an Int.
        val GB = 1024 * 1024 * 1024
        // Each count is rounded up, so 1.2 GiB free of 63.9 GiB reads as 2/64, followed by the
        // decoded suffix.
        return "${ceil(a.toDouble() / GB).toInt()}/${ceil(b.toDouble() / GB).toInt()}${StringDecoder.decode("")}"
    }
}
