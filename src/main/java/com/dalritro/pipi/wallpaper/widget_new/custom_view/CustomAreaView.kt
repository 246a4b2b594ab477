/*
 * Shows the area whose weather a widget uses as plain text and lets the user pick another area
 * from CustomAreaSelectDialog. bindWeather keeps the config and reports its area with
 * isUserInteraction false. A pick writes the new area into that same config and reports it with
 * true, so listeners can tell a restored area from a chosen one.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogFactory

/**
 * Widget detail editor: the area whose weather a widget shows; a click opens the area list to pick another.
 */
class CustomAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    interface CustomAreaListener {
        fun onLocationChanged(will: LocationBean, isUserInteraction: Boolean)
    }

    private var listener: CustomAreaListener? = null
    /**
     * Null until bindWeather runs. Picks are written into this object, so the caller sees them in
     * the config it passed in.
     */
    private var config: EditConfig.CustomAreaWeather? = null

    init {
        setOnClickListener { showAreaSelect() }
    }

    fun setListener(listener: CustomAreaListener) {
        this.listener = listener
    }

    /** Shows the stored area and has the widget load its weather */
    fun bindWeather(config: EditConfig.CustomAreaWeather) {
        this.config = config
        showLocation(config.locationBean)
        // Only a listener set before binding receives this first report.
        listener?.onLocationChanged(config.locationBean, false)
    }

    private fun showLocation(location: LocationBean) {
        // Prefers the district and falls back to the city when the district is empty.
        text = location.district.ifEmpty { location.city }
    }

    private fun showAreaSelect() {
        val dialog = CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.OnLocationSelectedListener {
            override fun onLocationSelected(location: LocationBean) {
                // Before bindWeather a pick only changes the text and notifies the listener;
                // nothing is stored.
                config?.locationBean = location
                showLocation(location)
                listener?.onLocationChanged(location, true)
            }
        })
        // When a config is bound, the dialog opens with its stored area preselected.
        config?.let { dialog.setSelectedLocation(it.locationBean) }
        DialogFactory.DialogBuilder(context).setDialog(dialog).show()
    }
}
