/*
 * Binds one widget layout and fills it with device status: battery level, internal storage, Wi-Fi,
 * cellular and Bluetooth toggles, brightness, and, for some widget codes, ROM version and device
 * model. bind must run first, because it sets rootView and gathers the TextViews, and every update
 * method returns with no effect while rootView is null. The toggle updates store each on/off flag
 * in its title TextView's tag, and updateTextColor reads that tag to decide which titles to skip.
 * refresh reads NewAppWidgetManager.deviceStatus and passes it to each update method.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.WidgetUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.lemon.nmbz.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.DeviceStatusInfo
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetInfo

class XPanelCoolViewLogic(private var widgetInfo: WidgetInfo) {
    /**
     * TextViews found under the root by bind. This list is cleared and refilled on each bind, and
     * only these views are recolored by updateTextColor.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    /**
     * Color for the "on" state of toggle titles and texts. resolveColor also returns it when a
     * color choice is disabled.
     */
    private val activeColor = Color.parseColor(
        StringDecoder.decode(
            ""
        )
    ) //激活色
    private val inactiveColor = Color.parseColor(
        StringDecoder.decode(
            ""
        )
    ) //未激活色

    /**
     * Stays null until bind. Each update method reads it first and stops if it is null.
     */
    var rootView: View? = null

    fun setBackgroundAlpha(alpha: Int) {
        val view: View = rootView ?: return

        val ivBg: ImageView = view.findViewById(R.id.ivBg) ?: return
        ImageAlphaHelper.setImageAlpha(ivBg, alpha)
    }

    fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        val view: View = rootView ?: return
        val context: Context = view.context
        val ivBg: ImageView = view.findViewById(R.id.ivBg) ?: return

        // The drawable reaches ivBg only when BackgroundApplier invokes onCompleted, so the image
        // is not changed before that callback.
        BackgroundApplier.applyBackground(context, ivBg, colorBean, object : BackgroundApplier.Callback {
            override fun onCompleted(drawable: Drawable) {
                ivBg.setImageDrawable(drawable)
            }
        })
    }

    fun updateTextColor(colorBean: ColorBean) {
        for (textView in textViews) {
            // 开关标题在关闭状态下以及剩余电量文字保持原色
            if (arrayOf(
                    com.dalritro.pipi.wallpaper.R.id.tvWifiTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvCellularTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle,
                    com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery
                ).contains(textView.id) && (textView.id == com.dalritro.pipi.wallpaper.R.id.tvRemainingBattery || textView.tag == false)
            ) {
                continue
            }

            // TextColorHelper chooses the color from colorBean and hands it back through the
            // callback.
            TextColorHelper.applyTextColor(textView, colorBean,
                object : TextColorHelper.ColorApplyCallback {
                    override fun applyColor(color: Int) {
                        textView.setTextColor(color)
                    }
                })
        }
    }

    /**
     * 更新蓝牙信息
     */
    fun updateBluetooth(deviceStatus: DeviceStatusInfo) {
        // The XPanel_Cool_22 layout skips the Bluetooth update; updateBrightness skips it in the
        // same way.
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }

        val view: View = rootView ?: return
        val ivBluetooth = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivBluetooth)
        val tvBluetoothTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetoothTitle)

        ivBluetooth.isSelected = deviceStatus.isPaused
        tvBluetoothTitle.setTextColor(if (deviceStatus.isPaused) activeColor else inactiveColor)
        // This tag is the value updateTextColor checks, so it must stay in step with the title
        // color set just above.
        tvBluetoothTitle.tag = deviceStatus.isPaused

        // The status text is optional, and the safe call skips it when the layout has no
        // tvBluetooth.
        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBluetooth)?.run {
            setTextColor(if (deviceStatus.isPaused) activeColor else inactiveColor)
            setText(
                if (deviceStatus.isPaused) StringDecoder.decode(
                    ""
                ) else StringDecoder.decode(""))
        }
    }


    /**
     * 更新 流量 消息
     */
    fun updateCellular(deviceStatus: DeviceStatusInfo) {
        val view: View = rootView ?: return
        val ivCellular = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivCellular)
        val tvCellularTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellularTitle)

        ivCellular.isSelected = deviceStatus.isRunning
        tvCellularTitle.setTextColor(if (deviceStatus.isRunning) activeColor else inactiveColor)
        tvCellularTitle.tag = deviceStatus.isRunning

        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCellular)?.run {
            setTextColor(if (deviceStatus.isRunning) activeColor else inactiveColor)
            setText(
                if (deviceStatus.isRunning) StringDecoder.decode(
                    ""
                ) else StringDecoder.decode(""))
        }
    }


    /**
     * Returns activeColor when the choice is disabled, and otherwise returns the chosen color
     * unchanged.
     */
    fun resolveColor(colorBean: ColorBean): Int {
        if (colorBean.disable) {
            return activeColor
        }

        return colorBean.color
    }


    /**
     * 更新电池电量和存储空间
     */
    fun updateBattery(deviceStatus: DeviceStatusInfo) {
        val view: View = rootView ?: return

        val pbBattery = view.findViewById<ImageView>(R.id.pbBattery)
        // The same primaryCount sets the image level and the label, so a value of 85 shows as
        // level 85 and "85%".
        pbBattery.setImageLevel(deviceStatus.primaryCount)

        view.findViewById<TextView>(R.id.tvBattery).setText(deviceStatus.primaryCount.toString() + "%")

        val totalSize = deviceStatus.internalSpace.totalBytes
        val usedSize = deviceStatus.internalSpace.used

        val pbBatterySecond = view.findViewById<CircularProgressBar>(com.dalritro.pipi.wallpaper.R.id.pbStorage)
        // The ring shows the free share of storage. For example, 64 GiB total with 16 GiB used
        // gives 100 − 25 = 75.
        pbBatterySecond.progress = 100f - usedSize * 100f / totalSize

        // The label shows used bytes, not the free share drawn by the ring.
        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvLastStorage).setText(formatStorageSize(deviceStatus.internalSpace.used))
    }


    private fun formatStorageSize(storage: Long): String {
        val units =
            arrayOf<String?>(StringDecoder.decode(""), StringDecoder.decode(""
            ), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))

        var size = storage.toDouble()
        var unitIndex = 0

        // The value is divided by 1024 until it falls below 1024 or the last unit is reached. For
        // example, 3,221,225,472 bytes becomes 3,145,728, then 3072, then 3.0, ending at unit
        // index 3. Values of 1024 or more in the last unit stay in that unit.
        while (size >= 1024 && unitIndex < units.size - 1) {
            size /= 1024.0
            unitIndex++
        }

        // size.toInt() truncates the fraction, so 1.9 of a unit is formatted as 1.
        return String.format(StringDecoder.decode(""), size.toInt(), units[unitIndex])
    }


    /**
     * 更新 wifi 消息
     */
    fun updateWifi(deviceStatus: DeviceStatusInfo) {
        val view: View = rootView ?: return
        val ivWifi = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivWifi)
        val tvWifiTitle = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvWifiTitle)

        ivWifi.isSelected = deviceStatus.isActive
        tvWifiTitle.setTextColor(if (deviceStatus.isActive) activeColor else inactiveColor)
        tvWifiTitle.setTag(deviceStatus.isActive)

        view.findViewById<TextView?>(com.dalritro.pipi.wallpaper.R.id.tvWifi)?.run {
            setTextColor(if (deviceStatus.isActive) activeColor else inactiveColor)
            setText(
                if (deviceStatus.isActive) StringDecoder.decode(
                    ""
                ) else StringDecoder.decode(""))
        }
    }


    /**
     * 进行数据刷新
     */
    fun refresh() {
        // Each update call checks rootView itself, so none of them needs the check further down.
        val deviceStatus = NewAppWidgetManager.deviceStatus
        updateBattery(deviceStatus)

        updateCellular(deviceStatus)
        updateWifi(deviceStatus)
        updateBluetooth(deviceStatus)
        updateBrightness(deviceStatus)

        val view: View = rootView ?: return
        // Only the 42 and 44 layouts show the system and model texts.
        if (widgetInfo.code == WidgetType.XPanel_Cool_42.code
            || widgetInfo.code == WidgetType.XPanel_Cool_44.code
        ) {
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSystemType).setText(WidgetUtils.getRomVersion())
            view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDeviceType).setText(DeviceUtils.getModel())
        }
    }

    fun bind(containerView: View, widgetInfo: WidgetInfo) {
        this.rootView = containerView
        textViews.clear()
        val widgetSmallTvs: MutableList<TextView> = ArrayList<TextView>()
        WidgetUtils.collectTextViews(rootView, widgetSmallTvs)
        textViews.addAll(widgetSmallTvs)
        // Replacing widgetInfo here changes which code checks apply to later updates, including
        // the XPanel_Cool_22 skips.
        this.widgetInfo = widgetInfo
    }

    /**
     * 处理亮度展示
     */
    fun updateBrightness(deviceStatus: DeviceStatusInfo) {
        if (widgetInfo.code == WidgetType.XPanel_Cool_22.code) {
            return
        }

        val view: View = rootView ?: return
        // secondaryCount is shown as a percentage, for example 40 becomes "40%".
        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvBrightness)
            .setText(deviceStatus.secondaryCount.toString() + "%")
    }
}
