/*
 * Drives the editable preview of the astronaut-styled XPanel widget. It picks a layout by widget
 * code, fills it with device status, and applies the user's text color, background and alpha
 * choices. initContent gathers the layout's TextViews and swaps in any config the presenter
 * parses. It then reapplies the stored colors and reads NewAppWidgetManager.deviceStatus once for
 * the wifi, cellular, battery, bluetooth and storage views. Each setter writes into the shared
 * config before or alongside touching views, so getEditConfigs and getWidgetKey report the edited
 * values.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AbstractWidgetView
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.StorageState
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

class XPanelAstronautEditProvider(
    widgetConfig: WidgetConfigEntity,
) : AbstractWidgetView(
    widgetConfig
) {
    //默认配置
    private var defaultConfig =
        XPanelConfig.fromCode(widgetConfig.code)

    /**
     * Live config changed by the setters. It starts from widgetConfig.code and is replaced in
     * initContent only when the presenter parses a stored XPanelConfig.
     */
    private var config = XPanelConfig.fromCode(widgetConfig.code)


    /**
     * Targets for setTextColor2. This class only ever adds to the list and fills it in initContent
     * before the stored text color is applied.
     */
    private val textViews = ArrayList<TextView>()

    /**
     * 递归收集 TextView，返回非 ViewGroup 视图的数量
     */
    private fun collectChildTextViews(view: View?): Int {
        if (view == null) {
            return 0
        }
        // A lone leaf view counts as 1 and is kept only if it is a TextView.
        if (view !is ViewGroup) {
            if (view is TextView) {
                textViews.add(view)
            }
            return 1
        }
        var count = 0
        // Example: a group holding a TextView, an ImageView and a nested group with two TextViews
        // adds three TextViews and returns 4. Groups contribute only their leaves, never
        // themselves.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectChildTextViews(view.getChildAt(i))
            } else {
                if (child is TextView) {
                    textViews.add(child)
                }
                count++
            }
        }
        return count
    }

    /**
     * Records the color first, then applies it to every collected TextView. With an empty list
     * only the config changes.
     */
    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        textViews.forEach {
            TextColorHelper.applyTextColor(
                it,
                bean,
                object : TextColorChangedCallback(it, this@XPanelAstronautEditProvider) {

                    override fun afterEnd(textView: TextView, colorBean: ColorBean) {
                        super.afterEnd(textView, colorBean)
                    }
                }
            )
        }
    }

    /**
     * Stores the value as config.alpha and applies it to the imgBg image through ImageAlphaHelper.
     * The let skips the image when imgBg is absent from the inflated layout.
     */
    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        config.alpha = alpha
        val bgImg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)
        bgImg?.let {
            ImageAlphaHelper.setImageAlpha(bgImg, alpha)
        }
    }


    /**
     * Returns the three editable properties in the order text color, background color, alpha, each
     * seeded from the current config.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(
                config.textColor
            ),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Stores the choice and passes it to BackgroundApplier for imgBg, the same image whose alpha
     * setFontSize adjusts.
     */
    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose

        val layoutBg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)

        BackgroundApplier.applyBackground(
            requireRootView().context,
            layoutBg,
            choose,
            object : BackgroundColorChangedCallback(
                layoutBg,
                this@XPanelAstronautEditProvider
            ) {
                override fun afterEnd(targetView: View, backgroundColorChoose: BackgroundColorChoose)  {
                    super.afterEnd(targetView, backgroundColorChoose)
                }

            }
        )
    }

    override fun initContent(context: Context) {
        // Text views must be gathered before setTextColor2 runs below, otherwise the cached color
        // would reach no view.
        WidgetUtils.collectTextViews(requireRootView(), textViews)

        val p = presenter.parseConfig(XPanelConfig::class.java)
        // A null parse keeps the config built from widgetConfig.code.
        p?.let {
            config = it
        }
        setTextColor2(config.textColor) // 应用缓存的字体颜色
        setBackgroundChoice(config.backgroundColor) // 应用缓存的背景颜色

        // The status is read once here and the same object is passed to all five updaters.
        val status = NewAppWidgetManager.deviceStatus
        //wifi
        updateWifi(status)
        //流量
        updateCellular(status)
        //电量
        updateBattery(status)
        //蓝牙
        updateBluetooth(status)
        //存储
        updateStorage(status)
    }

    /**
     * wifi状态
     */
    private fun updateWifi(status: StorageState) {
        val wifiImg = requireRootView().findViewById<ImageView>(R.id.ivWifi)
        val wifiTv = requireRootView().findViewById<TextView>(R.id.tvWifi)
        // status.isActive chooses between two mipmaps and texts. The ?. calls leave a layout
        // lacking ivWifi or tvWifi untouched.
        if (status.isActive) {
            wifiImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            wifiTv?.text = TextCodec.decode("")
        } else {
            wifiImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            wifiTv?.text = TextCodec.decode("")
        }


    }

    /**
     * 流量
     */
    private fun updateCellular(status: StorageState) {
        val cellularImg = requireRootView().findViewById<ImageView>(R.id.ivCellular)
        val cellularTv = requireRootView().findViewById<TextView>(R.id.tvCellular)
        // status.isRunning selects the cellular image and label pair.
        if (status.isRunning) {
            cellularImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            cellularTv?.text = TextCodec.decode("")
        } else {
            cellularImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            cellularTv?.text = TextCodec.decode("")
        }
    }

    /**
     * 电量
     */
    private fun updateBattery(status: StorageState) {
        // primaryCount feeds both the bar and the label: a value of 76 sets progress to 76 and
        // shows "76%".
        val progress = status.primaryCount
        requireRootView().findViewById<ProgressBar>(com.lemon.nmbz.R.id.pbBattery)?.progress = progress
        requireRootView().findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)?.text = "$progress%"
    }

    /**
     * 蓝牙
     */
    private fun updateBluetooth(status: StorageState) {
        val blueImg = requireRootView().findViewById<ImageView>(R.id.ivBluetooth)
        val blueTv = requireRootView().findViewById<TextView>(R.id.tvBluetooth)
        // status.isPaused selects the bluetooth image and label pair.
        if (status.isPaused) {
            blueImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            blueTv?.text = TextCodec.decode("")
        } else {
            blueImg?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            blueTv?.text = TextCodec.decode("")
        }
    }

    /**
     * 存储
     */
    private fun updateStorage(status: StorageState) {
        //正在使用
        requireRootView().findViewById<TextView>(R.id.tvLastStorage)?.text =
            TextCodec.decode("") + WidgetUtils.formatFileSize(status.internalSpace.used)
        //总内存
        requireRootView().findViewById<TextView>(R.id.tvTotalStorage)?.text =
            TextCodec.decode("") + WidgetUtils.formatFileSize(status.internalSpace.totalBytes)
        //进度
        requireRootView().findViewById<CircularProgressBar>(R.id.pbStorage)?.progress =
            status.internalSpace.used * 100f / status.internalSpace.totalBytes
    }

    /**
     * Any key other than the 42 and 44 astronaut codes, including unknown ones, falls back to the
     * 22 preview layout.
     */
    override fun resolveIdByName(key: String): Int {
        return when (key) {
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer_preview
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer_preview
            else -> R.layout.view_xpanel_astronaut_22_1_layer_preview
        }

    }

    /**
     * Serializes the current config with Gson, so the key carries every color and alpha edit made
     * so far.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Accepts every key; resolveIdByName supplies the fallback layout for unrecognized ones.
     */
    override fun isSupportedKey(key: String): Boolean {
        return true
    }
}
