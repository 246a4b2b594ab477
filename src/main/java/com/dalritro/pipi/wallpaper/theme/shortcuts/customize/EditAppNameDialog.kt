/*
 * Shows a centred popup for editing a row's replacement app name. The field is prefilled and the
 * cursor is placed at the end. Cancel and close both dismiss the popup without calling back.
 * Confirm rejects empty input and input of ten or more characters with a toast. Accepted input
 * logs an analytics event, reports the name and row position through AppNameCallback, and then
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class EditAppNameDialog(val activity: Activity, val layoutPosition: Int, val appName: String, val callback: AppNameCallback): BaseCenterPopupView(activity) {

    /**
     * Implemented by CustomizeQuickIconAdapter, which writes the name into its bean.
     */
    interface AppNameCallback{
        fun onNameChanged(position: Int, name: String)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_edit_app_name

    override fun onCreate() {
        super.onCreate()

        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )

        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Puts the cursor after the prefilled text; a five-character name puts it at index 5.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            val input = findViewById<EditText>(R.id.editAppNameEditText).text.toString()

            if (!TextUtils.isEmpty(input)){
                // Names of 1 to 9 characters pass; a 10-character name is rejected and the popup
                // stays open.
                if (input.length >= 10){
                    ToastUtils.showShort(TextCodec.decode(""))
                    return@setOnClickListener
                }


                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )

                // layoutPosition is the position captured when the dialog was built, not looked up
                // again at confirm time.
                callback?.onNameChanged(layoutPosition,input)
                dismiss()
            }else{
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }
    }

}
