/*
 * Binds the XPanel classic device-status widget to a root view and refreshes it from
 * NewAppWidgetManager.deviceStatus. bind has to come first: it stores rootView, replaces the text
 * view list and the entity, and every update method returns early while rootView is null. refresh
 * reads one StorageState and hands it to the Wi-Fi, cellular, battery-and-storage, brightness and
 * Bluetooth updaters, then writes the ROM version and device model for the 42 and 44 codes. The
 * widget code decides which parts run: the 22 code skips brightness and Bluetooth, and only the 44
 * code fills the second storage ring.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.lemon.nmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils
import unnamed.decode
import com.dalritro.pipi.wallpaper.R as WallpaperR

/**
 * 描 述 ：小部件-界面绑定逻辑
 */
class XPanelClassicWhiteLogic(entity: WidgetConfigEntity) {

    /**
     * Derived once from the constructor's entity; bind replaces widget but leaves config as it
     * was. updateBackgroundColor stores it as the tag of ivBg.
     */
    var config: XPanelConfig = XPanelConfig.fromCode(entity.code)

    var rootView: View? = null

    /**
     * Starts as the constructor entity and is swapped by bind; its code gates the size-specific
     * branches in refresh and the updaters.
     */
    private var widget = entity

    private val textViews = mutableListOf<TextView>()

    /**
     * 绑定界面
     */
    fun bind(view: View, entity: WidgetConfigEntity) {
        rootView = view
        // Clearing first means a rebind to a new view drops the text views of the old one.
        textViews.clear()
        val views = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, views)
        textViews.addAll(views)
        widget = entity
    }

    /**
     * 刷新文字颜色
     */
    fun updateTextColor(bean: ColorBean) {
        textViews.forEach { tv ->
            // 蓝牙、WIFI和移动数据的标题在tag为false时不刷新颜色
            val shouldSkip = when (tv.id) {
                WallpaperR.id.tvWifiTitle -> tv.tag == false
                WallpaperR.id.tvCellularTitle -> tv.tag == false
                WallpaperR.id.tvBluetoothTitle -> tv.tag == false
                else -> false
            }
            if (shouldSkip) {
                return@forEach
            }

            // The lambda goes through toColor, so a disabled bean renders these views black.
            TextColorHelper.applyTextColor(tv, bean) { tv.setTextColor(toColor(bean)) }
        }
    }

    /**
     * A disabled bean maps to opaque black (alpha FF, RGB 0); otherwise the bean's own color is
     * used.
     */
    fun toColor(it: ColorBean): Int = if (it.disable) {
        0xFF000000.toInt()
    } else {
        it.color
    }

    /**
     * 刷新背景颜色（纯色）
     */
    fun updateBackgroundColor(pair: BackgroundColorChoose) {
        val root = rootView ?: return
        val context = root.context
        val ivBg = root.findViewById<ImageView>(R.id.ivBg) ?: return
        // The trailing lambda tags ivBg with the current config; when it runs is up to
        // BackgroundApplier.
        BackgroundApplier.applyBackground(context, ivBg, pair) { ivBg.tag = config }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundResource(alpha: Int) {
        // Only the alpha of ivBg changes, and nothing happens before bind or without an ivBg.
        val root = rootView ?: return
        root.findViewById<ImageView>(R.id.ivBg)?.let {
            ImageAlphaHelper.setImageAlpha(it, alpha)
        }
    }

    fun refresh() {
        val data = NewAppWidgetManager.deviceStatus
        updateWifi(data)
        updateCellular(data)
        updateBatteryAndStorage(data)
        updateBrightness(data)
        updateBluetooth(data)
        // 刷新设备系统、设备型号
        when (widget.code) {
            WidgetType.XPanel_Classic_42.code, WidgetType.XPanel_Classic_44.code -> {
                val root = rootView ?: return
                // These lookups are used without a null check.
                root.findViewById<TextView>(WallpaperR.id.tvSystemType).text = WidgetUtils.getRomVersion()
                root.findViewById<TextView>(WallpaperR.id.tvDeviceType).text = DeviceUtils.getModel()
            }
            else -> {}
        }
    }

    fun updateWifi(data: StorageState) {
        val root = rootView ?: return
        val ivWifi = root.findViewById<ImageView>(WallpaperR.id.ivWifi)
        val tvWifi = root.findViewById<TextView>(WallpaperR.id.tvWifi)
        // isActive chooses between the colored and the gray icon and between the two labels.
        if (data.isActive) {
            ivWifi.setImageResource(WallpaperR.mipmap.ic_wifi_28d4cf_open)
            tvWifi.text = "".decode()
        } else {
            ivWifi.setImageResource(WallpaperR.mipmap.ic_wifi_gray_open)
            tvWifi.text = "".decode()
        }
    }

    fun updateCellular(data: StorageState) {
        val root = rootView ?: return
        val ivCellular = root.findViewById<ImageView>(WallpaperR.id.ivCellular)
        val tvCellular = root.findViewById<TextView>(WallpaperR.id.tvCellular)
        if (data.isRunning) {
            ivCellular.setImageResource(WallpaperR.mipmap.ic_cellular_28d4cf_open)
            tvCellular.text = "".decode()
        } else {
            ivCellular.setImageResource(WallpaperR.mipmap.ic_cellular_gray_open)
            tvCellular.text = "".decode()
        }
    }

    fun updateBrightness(data: StorageState) {
        // The 22 code has no brightness views to update.
        if (widget.code == WidgetType.XPanel_Classic_22.code) {
            return
        }

        val root = rootView ?: return
        val ivBrightness = root.findViewById<ImageView>(WallpaperR.id.ivBrightness)
        // Any secondaryCount above zero gives the colored icon. The label shows the raw number, so
        // 40 becomes "40%" and 0 shows the gray icon with "0%".
        if (data.secondaryCount > 0) {
            ivBrightness.setImageResource(WallpaperR.mipmap.ic_brightness_28d4cf_open)
        } else {
            ivBrightness.setImageResource(WallpaperR.mipmap.ic_brightness_gray)
        }
        root.findViewById<TextView>(WallpaperR.id.tvBrightness)?.apply {
            text = "${data.secondaryCount}%"
        }
    }

    fun updateBluetooth(data: StorageState) {
        if (widget.code == WidgetType.XPanel_Classic_22.code) {
            // 2*2小部件不需要刷新蓝牙
            return
        }

        val root = rootView ?: return
        val ivBluetooth = root.findViewById<ImageView>(WallpaperR.id.ivBluetooth)
        // isPaused picks both the icon and which of the two labels is shown.
        if (data.isPaused) {
            ivBluetooth.setImageResource(WallpaperR.mipmap.ic_blueteeth_28d4cf_open)
        } else {
            ivBluetooth.setImageResource(WallpaperR.mipmap.ic_blueteeth_gray)
        }
        root.findViewById<TextView>(WallpaperR.id.tvBluetooth)?.apply {
            text = (if (data.isPaused) {
                ""
            } else {
                ""
            }).decode()
        }
    }

    /**
     * 刷新电池和内存状态
     */
    fun updateBatteryAndStorage(data: StorageState) {
        val root = rootView ?: return
        val pbBattery = root.findViewById<SimpleHorizontalProgressBar>(R.id.pbBattery)
        // primaryCount drives the bar and is also appended after the decoded prefix, so 85 shows
        // the prefix followed by "85%".
        pbBattery.setProgress(data.primaryCount)
        root.findViewById<TextView>(R.id.tvBattery).text = "".decode() + "${data.primaryCount}%"

        val pbStorage = root.findViewById<CircularProgressBar>(WallpaperR.id.pbStorage)
        val internalSpace = data.internalSpace
        val used = internalSpace.used
        val size = internalSpace.totalBytes
        // The ring shows the unused share: 30 GB used of 120 GB gives 100 - 3000/120 = 75.
        // Multiplying by 100f keeps the division in floating point. The label next to the ring
        // shows the used amount, not the remainder.
        val progress = 100f - (used * 100f / size)
        pbStorage.progress = progress
        root.findViewById<TextView>(WallpaperR.id.tvLastStorage).text = "".decode() + WidgetUtils.formatFileSize(used)

        // Only the 44 code fills the second ring, using externalSpace with the same formula, and
        // shows both the used and total sizes.
        if (widget.code == WidgetType.XPanel_Classic_44.code) {
            val pbMemory = root.findViewById<CircularProgressBar>(WallpaperR.id.pbMemory)
            val externalSpace = data.externalSpace
            val memoryUsed = externalSpace.used
            val memorySize = externalSpace.totalBytes
            val memoryProgress = 100f - (memoryUsed * 100f / memorySize)
            pbMemory.progress = memoryProgress
            root.findViewById<TextView>(WallpaperR.id.tvLastMemory).text = "".decode() + WidgetUtils.formatFileSize(memoryUsed)
            root.findViewById<TextView>(WallpaperR.id.tvTotalMemory).text = "".decode() + WidgetUtils.formatFileSize(memorySize)
        }
    }
}
