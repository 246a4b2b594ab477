package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.TextCodec

/**
 * The configuration screen for an AppWidget.
 */
class AppWidgetConfigureActivity : Activity() {
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var inputField: EditText
    private var binding: AppWidget1ConfigureBinding? = null
    private var clickListener = View.OnClickListener { saveAndFinish(this, it) }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)

    }


    companion object {
        private fun saveAndFinish(resultActivity: AppWidgetConfigureActivity, view: View) {
            val widgetText = resultActivity.inputField.text.toString()
            val prefs = AppWidgetManager.getInstance(resultActivity)
            // Make sure we pass back the original appWidgetId
            val resultValue = Intent()

            resultValue.putExtra(TextCodec.decode(""), resultActivity.widgetId)
            resultActivity.setResult(RESULT_OK, resultValue)
            resultActivity.finish()
        }
    }
}
