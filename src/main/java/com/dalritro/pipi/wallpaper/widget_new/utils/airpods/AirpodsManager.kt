/*
 * Persists an earbuds popup configuration and shows a full-screen overlay with the battery level
 * when a Bluetooth device connects. The configuration is stored as JSON in SPUtils under
 * configKey. Saving it starts AirpodsService and clearing it stops the service, so the stored key
 * and the running service go together. onDeviceConnected reads the battery by reflection and hands
 * it to showPopView, which adds an AirpodsPopView to the WindowManager and keeps it in a weak
 * reference that the dismiss listener clears. The single instance comes from a synchronized lazy
 * in the companion.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import unnamed.TextCodec
import java.lang.ref.WeakReference

class AirpodsManager private constructor() {

    /**
     * This is a weak handle to the overlay currently shown. While it holds a live view,
     * showPopView refuses to add another.
     */
    private var popView: WeakReference<AirpodsPopView>? = null

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // The window type depends only on whether the SDK level is at least 26.
        params.type =
            if (Build.VERSION.SDK_INT >= 26) 2038
            else 2002
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or  // 这个参数决定了弹窗之外的事件是否穿透到底下的弹窗，通常情况下都会设置这个参数
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or // 获取穿透过来的事件
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_FULLSCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        // Width and height are read from the screen once, each time a popup is created.
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 0
        params.y = 0
        return params
    }

    fun hasConfig(): Boolean {
        // SPUtils returns an empty string for a missing key, so an empty stored value counts as
        // having no configuration.
        return SPUtils.getInstance().getString(configKey).isNotEmpty()
    }

    fun startIfConfigured() {
        if (hasConfig()) {
            startService()
        }
    }

    fun getConfig(): AirpodsConfig {
        var bean: AirpodsConfig
        SPUtils.getInstance().getString(configKey).let {
            // When nothing is stored, a fresh default AirpodsConfig is returned rather than null.
            bean = if (it.isNotEmpty()) {
                GsonUtils.fromJson(it, AirpodsConfig::class.java)
            } else {
                AirpodsConfig()
            }
        }
        return bean
    }

    fun saveConfig(config: AirpodsConfig) {
        SPUtils.getInstance().put(configKey, GsonUtils.toJson(config))
        // Every save calls startService, even if the service is already running; in that case the
        // running service simply receives another start request.
        startService()
    }

    fun clearConfig() {
        SPUtils.getInstance().remove(configKey)
        stopService()
    }

    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            val btClass = device.javaClass
            // This looks up a public no-argument method on the device's runtime class by a decoded
            // name and casts its result to Int. A missing method, or a null or non-Int result,
            // throws into the catch below, so no popup is shown.
            val m = btClass.getMethod(TextCodec.decode(""))
            val battery = m.invoke(device) as Int
            Tag.log(
                "${TextCodec.decode("")}${device.name}${TextCodec.decode("")}${battery}"
            )
            showPopView(battery, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopService() {
        val app = MainApplication.instance
        app.stopService(Intent(app, AirpodsService::class.java))
    }

    private fun startService() {
        val app = MainApplication.instance
        app.startService(Intent(app, AirpodsService::class.java))
    }

    private fun showPopView(battery: Int, deviceName: String) {
        if (popView?.get() != null) return
        val app = MainApplication.instance
        val windowManager = app.getSystemService(TextCodec.decode("")) as WindowManager
        val params: WindowManager.LayoutParams = createLayoutParams()
        val view = AirpodsPopView(app.applicationContext)
        val config = getConfig()
        view.setAirpodsStyle(config.widgetCode)
        view.setName(if (config.customName.isEmpty()) deviceName else config.customName)
        // A battery value of -1 is shown as 100, while any other value, such as 80, is passed
        // through unchanged.
        view.setBattery(if (battery == -1) 100 else battery, false)
        // 点击 Airpods 图标监听
        view.setAirpodsViewClickListener { v ->
            updatePopView(true)
            AirpodsMainAct.start(app.applicationContext, config.widgetCode)
        }
        // 移除 pop View
        view.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                // The view is read back from popView rather than from the outer local, so if the
                // reference was already cleared, nothing is removed.
                val view = popView?.get() ?: return
                windowManager.removeView(view)
                popView = null
            }
        }
        // The view is added before show(), and popView is assigned only afterwards, so if addView
        // throws, popView is left unchanged.
        windowManager.addView(view, params)
        view.show()
        popView = WeakReference(view)
    }

    fun updatePopView(isDismiss: Boolean = false) {
        // Does nothing when no popup is held or its view has been collected; otherwise it forwards
        // the flag to the view's dismiss.
        val pop = popView?.get() ?: return
        pop.dismiss(isDismiss)
    }

    fun init() {}

    companion object {

        val configKey =
            TextCodec.decode("")

        /**
         * The SYNCHRONIZED lazy gives concurrent first callers one shared AirpodsManager, and the
         * private constructor makes this the only way to obtain it.
         */
        val instance: AirpodsManager
                by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AirpodsManager() }
    }
}
