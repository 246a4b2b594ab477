/*
 * Shows a quick-start widget's current app as a 40dp icon with its name beside it, and a click
 * opens the app picker dialog with the list given to setLocalAppList. Picking an app first redraws
 * this view and then reports the new bean to the listener. Without setListener, a pick only
 * changes what this view shows. The children are built in code rather than inflated from a layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogFactory

/**
 * Widget detail editor: the app a quick-start widget opens (icon and name); a click lists the installed apps to pick another.
 */
class CurAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface CurAppListener {
        fun onQuickStartAppClick(will: QuickStartAppBean)
    }

    private var listener: CurAppListener? = null
    /**
     * Read on each click, so a list set later is used by the next click; it is null until
     * setLocalAppList is called.
     */
    private var localAppList: ArrayList<QuickStartAppBean>? = null
    private val ivIcon = ImageView(context)
    private val tvName = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 40dp converted to pixels for the screen density, for example 120 px at density 3.
        val size = SizeUtils.dp2px(40f)
        addView(ivIcon, LayoutParams(size, size))
        addView(tvName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = SizeUtils.dp2px(12f) })
        // A click anywhere on the row, icon or name, opens the picker.
        setOnClickListener { showAppSelect() }
    }

    fun setListener(listener: CurAppListener) {
        this.listener = listener
    }

    fun setQuickStartApp(bean: QuickStartAppBean) {
        tvName.text = bean.appName
        // Picks the icon source in priority order: an in-memory bitmap, then a drawable resource,
        // then a URL loaded by Glide. With none of these the icon is cleared, so an earlier app's
        // icon does not remain.
        when {
            bean.bitmap != null -> ivIcon.setImageBitmap(bean.bitmap)
            bean.resId != 0 -> ivIcon.setImageResource(bean.resId)
            bean.fileUrl.isNotEmpty() -> Glide.with(context).load(bean.fileUrl).into(ivIcon)
            else -> ivIcon.setImageDrawable(null)
        }
    }

    fun setLocalAppList(list: ArrayList<QuickStartAppBean>?) {
        localAppList = list
    }

    private fun showAppSelect() {
        // The dialog needs an Activity, so a view hosted in any other context ignores the click.
        val activity = context as? Activity ?: return
        val dialog = AppSelect4QuickStartDialog(activity)
        dialog.curAppList = localAppList
        dialog.listener = object : AppSelect4QuickStartDialog.OnAppSelectedListener {
            override fun onAppSelected(position: Int, selected: CustomizeQuickBean) {
                // The new bean carries only the package and name, with nulls from the picker
                // turned into empty strings, so setQuickStartApp takes its else branch and clears
                // the icon.
                val bean = QuickStartAppBean(appPackName = selected.appPackName ?: "", appName = selected.appName ?: "")
                setQuickStartApp(bean)
                // The view updates itself before the listener hears about the change, and the
                // listener receives that same bean.
                listener?.onQuickStartAppClick(bean)
            }
        }
        DialogFactory.DialogBuilder(activity).setDialog(dialog).show()
    }
}
