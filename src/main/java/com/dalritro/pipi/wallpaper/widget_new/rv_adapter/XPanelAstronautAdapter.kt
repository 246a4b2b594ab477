/*
 * Renders a home-screen widget in two layers. onUpdate inflates an ordinary View tree for the size
 * code, colors its text, paints its background and fills in device status. refreshWidget then
 * draws that tree into a bitmap and places it in a RemoteViews layout for the host. Every helper
 * reads the inflated tree from rootView and does nothing until onUpdate has stored it.
 * onDeviceStatusChangeMsg, an EventBus subscriber on the main thread, re-runs only the helpers
 * matching the changes it receives and then re-renders.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.StorageState
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

/**
 * 太空人小部件适配器
 */
class XPanelAstronautAdapter(
    appWidgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetConfig) {

    /**
     * Stays null until onUpdate has inflated and styled the tree. refreshWidget and every update
     * helper return early while it is null, so status events that arrive before the first onUpdate
     * change nothing.
     */
    private var rootView: View? = null
    /**
     * Only onUpdate assigns this. refreshWidget reads it only after its rootView check, and
     * rootView is set after this field, so the lateinit read never comes before the assignment.
     */
    private lateinit var context: Context
    /**
     * Fallback config parsed once from the constructor's widget code. Both onUpdate and
     * refreshWidget use it whenever secondUnit.parseConfig returns null.
     */
    private var config3 = XPanelConfig.fromCode(widgetConfig.code)

    /**
     * The 44 and 42 codes each get their own layer-1 layout, and any other code falls to the 22
     * layout. Text color and background are applied before rootView is stored, because
     * updateDeviceInfo and refreshWidget both need a non-null rootView.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, record: WidgetRecord, widgetConfig: WidgetConfigEntity) {
        this.context = context
        val rv = when(widgetConfig.code){
            WidgetType.XPanel_Astronaut_44.code -> View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            WidgetType.XPanel_Astronaut_42.code -> View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            else -> View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }

        val config = secondUnit.parseConfig(XPanelConfig::class.java) ?: config3
        // 设置文字颜色
        val textViews = arrayListOf<TextView>()
        // Walks the whole inflated tree, so nested TextViews get the configured color as well as
        // top-level ones. The returned count is not used here.
        collectTextViews(rv, textViews)
        textViews.forEach { tv ->
            TextColorHelper.applyTextColor(tv, config.textColor, object : TextColorHelper.ColorApplyCallback {
                override fun applyColor(color: Int) {
                    tv.setTextColor(color)
                }
            })
        }
        // 设置背景
        var bg = rv.findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)
        // Exactly which callback fires is decided by BackgroundApplier. A gradient or an image
        // goes into the ImageView's drawable, while a plain color is set as the view background.
        BackgroundApplier.applyBackground(context, bg, config.backgroundColor, object : BackgroundApplier.BackgroundCallback {
            override fun onGradient(drawable: Drawable) {
                bg.setImageDrawable(drawable)
            }

            override fun onColor(color: Int) {
                bg.setBackgroundColor(color)
            }

            override fun onImage(uri: Uri) {
                // 加载图片
                bg.setImageURI(uri)
            }
        })

        rootView = rv
        // Status text and icons must be in the tree before refreshWidget snapshots it, otherwise
        // the bitmap would show the unfilled layout.
        updateDeviceInfo()
        refreshWidget()

    }

    /**
     * 收集所有TextView
     */
    private fun collectTextViews(view: View?, collection: ArrayList<TextView>): Int {
        if (view == null) return 0
        var count = 0
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (child is ViewGroup) {
                    count += collectTextViews(view.getChildAt(i), collection)
                } else {
                    if (child is TextView) {
                        collection.add(child)
                    }
                    count += 1
                }
            }
        } else {
            if (view is TextView) {
                collection.add(view)
            }
            count += 1
        }
        return count
    }

    /**
     * 刷新小部件
     */
    private fun refreshWidget() {
        val rootView = this.rootView ?: return
        val config = secondUnit.parseConfig(XPanelConfig::class.java) ?: config3


        // Each size has its own layer-2 layout and bitmap size taken from dimension resources. The
        // 22 branch draws a square using pipi_dp_140 for both sides.
        val rv = when(secondUnit.code){
            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2).also {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) // 图片宽度数字
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320) // 图片高度数字
                    // Rasterizes the layer-1 tree, with its current text, icons and background,
                    // into a bitmap. This is how the live View content reaches a RemoteViews
                    // layout, which can only be driven through ids and setters.
                    val bitmap = WidgetUtils.drawViewToBitmap(rootView, width, height)
                    it.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)

                    it.setTextColor(R.id.tvDate2, config.textColor.color)
                }
            }
            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2).also {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) // 图片宽度数字
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145) // 图片高度数字
                    val bitmap = WidgetUtils.drawViewToBitmap(rootView, width, height)
                    it.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)
                }
            }
            else -> {
                createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2).also {

                    val size = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) // 图片宽度数字
                    val bitmap = WidgetUtils.drawViewToBitmap(rootView, size, size)
                    it.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)
                }
            }
        }

        // These ids belong to the layer-2 RemoteViews, which the TextView pass in onUpdate never
        // reaches, so their color has to be set here.
        rv.setTextColor(com.lemon.nmbz.R.id.tvTime, config.textColor.color)
        rv.setTextColor(R.id.tvWeek, config.textColor.color)
        rv.setTextColor(com.lemon.nmbz.R.id.tvDate, config.textColor.color)
        rv.setTextColor(R.id.tvDate2, config.textColor.color)
        rv.setTextColor(R.id.tvAP, config.textColor.color)


        // 设置蜂窝网络
        rv.setOnClickPendingIntent(R.id.clickCellular, PendingIntent.getActivity(context, 100, WidgetUtils.createHomeIntent(), PendingIntent.FLAG_UPDATE_CURRENT))
        // 设置wifi
        rv.setOnClickPendingIntent(R.id.clickWifi, PendingIntent.getActivity(context, 100, WidgetUtils.createNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT))

        // 设置小部件点击
        rv.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, createPendingIntent(context, minuteSeconds))

        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        // Replaces whatever the host shows for the id held in minuteSeconds with this freshly
        // built RemoteViews.
        appWidgetManager.updateAppWidget(minuteSeconds, rv)
    }


    /**
     * 更新设备信息
     */
    private fun updateDeviceInfo() {
        // 更新设备状态
        val deviceState = NewAppWidgetManager.deviceStatus

        // 更新WiFi
        updateWifi(deviceState)
        // 更新蜂窝状态
        updateCellular(deviceState)
        // 更新电池状态
        updateBattery(deviceState)
        // 更新亮度
        updateBrightness(deviceState)
        // 更新蓝牙
        updateBluetooth(deviceState)
        // The system-version and model fields are filled only for the 42 and 44 codes. For other
        // codes those views are left as inflated.
        val tmpView = rootView ?: return
        if (secondUnit.code == WidgetType.XPanel_Astronaut_42.code || secondUnit.code == WidgetType.XPanel_Astronaut_44.code) {
            tmpView.findViewById<TextView>(R.id.tvSystemType)?.let {
                it.text = WidgetUtils.getRomVersion()
            }

            tmpView.findViewById<TextView>(R.id.tvDeviceType)?.let {
                it.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * Swaps between two mipmap icons depending on one field of the shared StorageState: isActive
     * here, isRunning for cellular, isPaused for bluetooth, and secondaryCount for brightness. The
     * ?. calls skip any view that the inflated layout lacks.
     */
    private fun updateWifi(it: StorageState) {
        val tmpView = rootView ?: return
        val ivWifi = tmpView.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = tmpView.findViewById<TextView>(R.id.tvWifi)
        if (it.isActive) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.setText(TextCodec.decode(""))
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.setText(TextCodec.decode(""))
        }
    }

    private fun updateCellular(it:StorageState){
        val tmpView = rootView ?: return
        val ivCellular = tmpView.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = tmpView.findViewById<TextView>(R.id.tvCellular)
        if (it.isRunning) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.setText(TextCodec.decode(""))
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.setText(TextCodec.decode(""))
        }
    }
    private fun updateBattery(it:StorageState) {
        val tmpView = rootView ?: return
        val pbBattery = tmpView.findViewById<ProgressBar>(com.lemon.nmbz.R.id.pbBattery)
        // primaryCount drives both the bar and the label. For example, 73 gives progress 73 and
        // the text "73%".
        pbBattery?.progress = it.primaryCount
        val tvBattery = tmpView.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)
        tvBattery?.text = "${it.primaryCount}%"

        // 存储空间
        val pbStorage = tmpView.findViewById<CircularProgressBar>(R.id.pbStorage)
        // Shows the used share as a percent in float. For example, 32 GB used of 128 GB gives 25f.
        pbStorage?.progress = it.internalSpace.used * 100f / it.internalSpace.totalBytes
        val tvLastStorage = tmpView.findViewById<TextView>(R.id.tvLastStorage)
        // Each label is a decoded prefix followed by the byte count formatted through
        // WidgetUtils.formatFileSize.
        tvLastStorage?.text = "${TextCodec.decode("")}${WidgetUtils.formatFileSize(it.internalSpace.used)}"
        val tvTotalStorage = tmpView.findViewById<TextView>(R.id.tvTotalStorage)
        tvTotalStorage?.text = "${TextCodec.decode("")}${WidgetUtils.formatFileSize(it.internalSpace.totalBytes)}"
    }

    private fun updateBrightness(it:StorageState) {
        val tmpView = rootView ?: return
        val ivBrightness = tmpView.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = tmpView.findViewById<TextView>(R.id.tvBrightness)
        // Any positive secondaryCount selects the first icon, and zero or a negative value selects
        // the second.
        if (it.secondaryCount > 0) {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
            tvBrightness?.setText(TextCodec.decode(""))
        } else {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
            tvBrightness?.setText(TextCodec.decode(""))
        }
    }

    private fun updateBluetooth(it:StorageState) {
        val tmpView = rootView ?: return
        val ivBluetooth = tmpView.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = tmpView.findViewById<TextView>(R.id.tvBluetooth)
        if (it.isPaused) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.setText(TextCodec.decode(""))
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.setText(TextCodec.decode(""))
        }
    }


    /**
     * 设备信息更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Logs the received change names joined by a decoded separator.
        Tag.log(TextCodec.decode("") + event.changes.joinToString(TextCodec.decode("")), TextCodec.decode(""))
        // Reads the shared status once, so every helper run for this event uses the same snapshot.
        val deviceState = NewAppWidgetManager.deviceStatus
        // 更新变化的状态
        event.changes.forEach { change ->
            if (change == TextCodec.decode("")) {
                // Each change string is compared against decoded keys, and only matching helpers
                // run. A change that matches no key updates nothing but still leads to the
                // re-render below.
                updateWifi(deviceState)
            }

            if (change == TextCodec.decode("")) {
                updateBattery(deviceState)
            }
            if (change == TextCodec.decode("")) {
                updateBluetooth(deviceState)
            }
            if (change == TextCodec.decode("")) {
                updateBrightness(deviceState)
            }
            if (change == TextCodec.decode("")) {
                updateCellular(deviceState)
            }
        }

        // Re-renders once after all changes are applied, even when the change list is empty.
        // Before the first onUpdate this returns without touching the widget.
        refreshWidget()
    }
}
