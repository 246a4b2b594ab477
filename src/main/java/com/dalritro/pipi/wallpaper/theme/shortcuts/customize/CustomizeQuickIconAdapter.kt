/*
 * Binds each CustomizeQuickBean to a list row that pairs an original app (icon, name, clear
 * button) with its replacement theme icon and name, and turns taps on that row into edits. An
 * empty original slot opens an app chooser. The theme icon and theme name can only be edited once
 * an app is chosen: the icon goes through a permission check and the image picker, and the name
 * goes through EditAppNameDialog. Every edit ends in listener.updateBean or listener.clearItem, so
 * the host owns the list and refreshes rows. setAppOwnerActivity must be called before any tap,
 * because the dialogs and the picker read activity with a non-null assertion.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsTracker
import unnamed.DialogFactory
import unnamed.MediaPicker
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import unnamed.PermissionHelper2
import unnamed.PrefsHolder
import unnamed.QuickIconContract
import unnamed.TextCodec

class CustomizeQuickIconAdapter(var listener: QuickIconContract) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.SelectListener {


    /**
     * Host activity used to build dialogs and launch the picker; it stays null until
     * setAppOwnerActivity is called.
     */
    private var activity: Activity? = null

    public fun  setAppOwnerActivity(c: Activity){
        activity=c
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        if (item.themeAppIcon == null) {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(item.themeAppIcon)
        }

        if (!TextUtils.isEmpty(item.themeAppName)){
            SpanUtils.with(holder.itemView.findViewById(R.id.themeAppName)).apply {
                append(item.themeAppName!!).setUnderline().create()
            }
        }

        // The original-app icon and clear button are reset to defaults before applying the bean,
        // so a recycled holder does not keep the previous row's state.
        holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility=View.GONE
        if (item.appIcon != null){
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(item.appIcon)
        }
        if (!TextUtils.isEmpty(item.appName)){
            holder.itemView.findViewById<TextView>(R.id.originalAppName).text=item.appName
        }
        if (!TextUtils.isEmpty(item.appPackName)){
            holder.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility=View.VISIBLE
        }

        // Only rows without a chosen app get a listener that opens the app chooser.
        if (TextUtils.isEmpty(item.appPackName)){
            holder.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                // Collects the package name of every row that already has one and passes the list
                // to the chooser; for example, rows holding two apps and one empty slot give a
                // list of two names.
                val packageNameInUse = arrayListOf<String>()

                data.forEach {
                    if (!TextUtils.isEmpty(it.appPackName)){
                        packageNameInUse.add(it.appPackName!!)
                    }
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

                DialogFactory.Builder(activity!!).dismissOnBackPressed(false).dismissOnTouchOutside(true).autoDismiss(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(activity!!,holder.layoutPosition,packageNameInUse,this))
                    .show()
            }
        }

        // The theme icon can only be replaced after an original app is chosen; otherwise a toast
        // is shown and nothing else happens.
        holder.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)){
                ToastUtils.showShort(TextCodec.decode(""))
                return@setOnClickListener
            }

            // position is taken at click time and reused when the picked image arrives
            val position = holder.layoutPosition
            PermissionHelper2.checkPermission(activity!!,object :PermissionUtils.SimpleCallback{
                override fun onGranted() {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )

                    MediaPicker.pickImages(activity!!,object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                            // Only the first picked result is used. Its cutPath is turned into a
                            // bitmap, the bean at the captured position is changed in place, and
                            // that bean is handed to the listener so the host can refresh the row.
                            val tmp = getItem(position)
                            tmp.themeAppIcon = PrefsHolder.toBitmap(result!![0].cutPath,ConvertUtils.dp2px(16f))
                            listener.updateBean(position,tmp)
                        }

                        override fun onCancel() {
                        }

                    })
                }

                override fun onDenied() {

                }

            })

        }

        // Name editing has the same rule as the icon: it needs a chosen app and otherwise only
        // shows a toast.
        holder.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)){
                ToastUtils.showShort(TextCodec.decode(""))
                return@setOnClickListener
            }

            DialogFactory.Builder(activity!!).dismissOnBackPressed(false)
                .asCustom(EditAppNameDialog(activity!!,holder.layoutPosition,item.themeAppName,this))
                .show()
        }
        

        // Clearing is left entirely to the listener, using the row's current layout position.
        holder.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            listener.clearItem(holder.layoutPosition)
        }


    }


    /**
     * Called by EditAppNameDialog with the position it captured when it opened; the bean is
     * updated in place before being passed to the listener.
     */
    override fun onNameChanged(position: Int, name: String) {
        val tmp = getItem(position)
        tmp.themeAppName = name
        listener.updateBean(position,tmp)
    }

    /**
     * Called by the app chooser; the bean it supplies is passed to the listener unchanged for that
     * position.
     */
    override fun onItemSelected(position: Int, bean: CustomizeQuickBean) {
        listener.updateBean(position,bean)
    }

}
