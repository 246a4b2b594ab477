/*
 * Runs a screen where the user picks an AirPods popup style, sets a custom name, previews it and
 * saves it as the active configuration. initData shows a progress bar and asks the presenter for
 * the style list. onWidgetListLoaded then fills the horizontal adapter and preselects the entry
 * whose widget code equals type, and refreshPreview pushes that choice into the inline preview,
 * the pop view, the add button and the tip fields. refreshConfig loads the saved configuration
 * from AirpodsManager into the name field and the adapter; it runs on init, on a new intent, on
 * reset and after saving. The tipText, widgetCode and vipTip fields are recomputed for each
 * selection and shared by the permission dialog and every analytics event.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsActivityContract
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.CourseDialogLauncher
import unnamed.DialogFactory
import unnamed.WidgetManager2
import unnamed.WidgetStyleConfig
import unnamed.r32

class AirpodsMainAct : BaseWidgetActivity(), AirpodsActivityContract {

    /**
     * Created lazily and bound to this activity on first use, which is normally the fetch in
     * initData.
     */
    private val presenter: WidgetManager2 by lazy {
        WidgetManager2().apply {
            bindWidgetList(this@AirpodsMainAct)
        }
    }

    private val adapter = AirpodsStyleAdapter()

    /**
     * These three cached values are filled only by updateVipState, so any event reported before a
     * style is selected carries empty strings.
     */
    private var tipText = ""
    private var widgetCode = ""
    private var vipTip = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面重建时关闭所有页面并重新打开启动页
        if (savedInstanceState != null) {
            // Clearing the whole stack means this screen is never restored from saved state; the
            // launcher is opened with a boolean extra set to true instead.
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MyLauncherActivity::class.java).apply {
                putExtra(r32.想想想想畅转转玩玩转(""), true)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_airpods_main
    }

    override fun initView() {
        super.initView()
        // Both sides use the same dimension, so the preview container is forced square.
        val size = getDimenPixelSize(R.dimen.pipi_dp_360)
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(
            intArrayOf(
                size,
                size
            )
        )
        // This runs before the adapter is attached, so the saved name and used widget code are in
        // place before any list data arrives.
        refreshConfig()
        findViewById<RecyclerView>(R.id.rvStyle).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvStyle).adapter = adapter

        SpanUtils.with(findViewById(R.id.tvPreview))
            .append(r32.想想想想畅转转玩玩转(""))
            .setUnderline()
            .create()

        // Below Android 12 (API 31) both problem views are hidden. On newer versions the
        // description is built from five spans, and the fourth span is clickable and routes to
        // onSpanClick.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById(R.id.tvProblemD))
                .append(r32.想想想想畅转转玩玩转(""))
                .setForegroundColor(Color.parseColor(r32.想想想想畅转转玩玩转("")))
                .append(r32.想想想想畅转转玩玩转(""))
                .setForegroundColor(Color.parseColor(r32.想想想想畅转转玩玩转("")))
                .append(r32.想想想想畅转转玩玩转(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(r32.想想想想畅转转玩玩转("")), false, this::onSpanClick)
                .append(r32.想想想想畅转转玩玩转(""))
                .setForegroundColor(Color.parseColor(r32.想想想想畅转转玩玩转("")))
                .create()
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener(::onCloseClick)
        findViewById<TextView>(R.id.tvPreview).setOnClickListener(::onPreviewClick)
        findViewById<TextView>(R.id.tvClose).setOnClickListener(::onResetClick)
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener(::onAddWidgetClick)
        // Paired with onPreviewClick: that method makes the pop view visible, and dismissing it
        // hides the view again.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = AirpodsPopView.OnDismissListener {
            findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
        }
        // Clicking the style that is already selected, compared by widget code, does nothing.
        // Otherwise the preview first gets the style's resName, and refreshPreview then sets it
        // again from the widget code.
        adapter.setOnItemClickListener { adapter, view, position ->
            val airpodsStyleConfig = this.adapter.data[position]
            val selectedItem = this.adapter.selectedItem
            if (airpodsStyleConfig.widgetInfo.widgetCode == selectedItem?.widgetInfo?.widgetCode) {
                return@setOnItemClickListener
            }
            val airpodsStyle = this.adapter.data[position].style
            findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(airpodsStyle.resName)
            refreshPreview(position)
            reportEvent(r32.想想想想畅转转玩玩转(""), open_from = airpodsStyle.recordName)
        }
        // Each edit updates both preview labels live; nothing is persisted until saveConfig runs.
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener {
            updatePreviewText(it)
        }
    }

    override fun initData() {
        super.initData()
        // The bar stays up until onWidgetListLoaded or onLoadError hides it.
        AppConfigHelper.showProgressBar(activity = this)
        presenter.fetchWidgetList()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshConfig()
    }

    /**
     * 添加组件
     */
    private fun onAddWidgetClick(view: View) {
        reportEvent(r32.想想想想畅转转玩玩转(""))

        // Before the list loads nothing is selected, so only the event is reported.
        val selectedItem = adapter.selectedItem?:return
        presenter.handleWidgetClick(this, widgetInfo = selectedItem.widgetInfo, dispatchType = 4)
    }

    /**
     * 弹窗关闭
     */
    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * 重置配置
     */
    private fun onResetClick(view: View) {
        // After clearing, refreshConfig makes the name field, the used marker and the reset button
        // reflect whatever getConfig now returns.
        AirpodsManager.instance.clearConfig()
        refreshConfig()
    }

    /**
     * 预览
     */
    private fun onPreviewClick(view: View) {
        reportEvent(r32.想想想想畅转转玩玩转(""))
        // The view is made visible before show so it is on screen when show runs.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
        findViewById<AirpodsPopView>(R.id.airpodsPopView).show()
    }

    override fun onLoadError(errorMsg: Int) {
        // Only the progress bar is hidden; the adapter keeps whatever list it already had.
        AppConfigHelper.hideProgressBar(this)
    }

    override fun onWidgetListLoaded(list: ArrayList<WidgetStyleConfig>) {
        AppConfigHelper.hideProgressBar(this)
        // With an empty list nothing is ever selected, so the add button and saveConfig return
        // early.
        if (list.isEmpty()) {
            return
        }
        adapter.setList(list)
        // For example, if type matches the third item's widget code, the index is 2 and that item
        // is preselected; with no match the index is -1 and the first item is used.
        val indexOfFirst = list.indexOfFirst { it.widgetInfo.widgetCode == type }
        refreshPreview(if (indexOfFirst >= 0) indexOfFirst else 0)
        reportEvent(r32.想想想想畅转转玩玩转(""), r32.想想想想畅转转玩玩转(""))
    }

    override fun showPermissionDialog(loadType: Int) {
        // The dialog receives the cached tip values. A callback result of 0 saves the
        // configuration, and any other result leaves it unchanged.
        DialogFactory.DialogBuilder(this)
            .setDialog(AirpodsPermissionDialog(this, tipText, widgetCode, vipTip) {
                if (it == 0) {
                    saveConfig()
                }
            }).show()
    }

    private fun onSpanClick(view: View) {
        CourseDialogLauncher.showAccessibleCourse(this)
    }

    /**
     * 保存配置
     */
    private fun saveConfig(){
        // A null widget code or name becomes an empty string. Afterwards refreshConfig reloads the
        // configuration so the used marker and reset button update, and to_ap picks one of two
        // strings depending on whether the custom name is empty.
        val airpodsStyleConfig = adapter.selectedItem?:return
        val widgetCode = airpodsStyleConfig.widgetInfo.widgetCode ?: ""
        val name = findViewById<CustomEditText>(R.id.etName).getText()?.toString()?: ""
        val airpodsConfig = AirpodsConfig(widgetCode, name)
        AirpodsManager.instance.saveConfig(airpodsConfig)
        ToastUtils.showShort(r32.想想想想畅转转玩玩转(""))
        refreshConfig()
        reportEvent("", r32.想想想想畅转转玩玩转(""), r32.想想想想畅转转玩玩转(""), to_ap = r32.想想想想畅转转玩玩转(if(airpodsConfig.customName.isNotEmpty()) "" else ""))
    }

    companion object {
        /**
         * Only this starter adds FLAG_ACTIVITY_NEW_TASK, so it can be called from a non-activity
         * context; the other two starters depend on the caller's context.
         */
        fun start(context: Context, type: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(r32.想想想想畅转转玩玩转(""), type)
                putExtra(r32.想想想想畅转转玩玩转(""), r32.想想想想畅转转玩玩转(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * Passes the start page and widget code as two extras, plus a third fixed extra.
         */
        fun startWithExtras(
            context: Context,
            widgetCode: String,
            startPage: String,
        ) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(r32.想想想想畅转转玩玩转(""), startPage)
                putExtra(r32.想想想想畅转转玩玩转(""), widgetCode)
                putExtra(r32.想想想想畅转转玩玩转(""), r32.想想想想畅转转玩玩转(""))
            })
        }

        fun startWithCode(context: Context, widgetCode: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(r32.想想想想畅转转玩玩转(""), widgetCode)
                putExtra(r32.想想想想畅转转玩玩转(""), r32.想想想想畅转转玩玩转(""))
            })
        }
    }

    private fun refreshPreview(position: Int) {
        // The position is set first so that selectedItem reflects it; if the adapter then reports
        // no selection, nothing else is updated.
        adapter.setSelectedPosition(position)
        val selectedItem = adapter.selectedItem ?: return
        updateWidgetButton(selectedItem.widgetInfo, findViewById(R.id.abSetting))
        findViewById<AirpodsView>(R.id.airpodsPreview).setStyle(selectedItem.widgetInfo.widgetCode ?: "")
        // Both previews show battery 100 with the boolean flag set to true, rather than a live
        // reading.
        findViewById<AirpodsView>(R.id.airpodsPreview).setBattery(100, true)
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setAirpodsStyle(selectedItem.widgetInfo.widgetCode ?: "")
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setBattery(100, true)
        // Reapplies the current field text so the newly chosen style shows the typed name or the
        // default label.
        updatePreviewText(findViewById<CustomEditText>(R.id.etName).getText().toString())
        // Called last so the cached tip fields match the style just selected.
        updateVipState()
    }

    private fun refreshConfig() {
        updateCloseVisibility()
        val config = AirpodsManager.instance.getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        adapter.setUsedWidgetCode(config.widgetCode)
    }

    private fun updatePreviewText(text: String) {
        // Empty input falls back to a default label, so the previews never show a blank name.
        val text = text.ifEmpty { r32.想想想想畅转转玩玩转("") }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setName(text)
        findViewById<AirpodsView>(R.id.airpodsPreview).setName(text)
    }

    private fun updateVipState() {
        val selectedItem = adapter.selectedItem ?: return
        val widgetCode = selectedItem.widgetInfo.widgetCode?:""

        // For the first matching title, type is appended when the selected code differs from type,
        // otherwise group is appended; two other titles map to fixed strings, and any other title
        // gives an empty string.
        tipText = when (title) {
            r32.想想想想畅转转玩玩转("") -> {
                if (widgetCode != type) {
                    r32.想想想想畅转转玩玩转("") + type
                } else {
                    r32.想想想想畅转转玩玩转("") + group
                }
            }

            r32.想想想想畅转转玩玩转("") -> r32.想想想想畅转转玩玩转("")
            r32.想想想想畅转转玩玩转("") -> r32.想想想想畅转转玩玩转("")
            else -> ""
        }
        this.widgetCode = widgetCode


        // A null vipStatus is treated as 2. Any VIP user or status 2 gets the first tip; status 0
        // depends on NewAppWidgetManager.isEnabled; status 1 gets its own tip; any other value
        // gives an empty string.
        val vipStatus = selectedItem.widgetInfo.vipStatus ?: 2
        vipTip = when {
            AppConfigHelper.isAnyVipType() || vipStatus == 2 -> {
                r32.想想想想畅转转玩玩转("")
            }

            vipStatus == 0 -> {
                if (!NewAppWidgetManager.isEnabled()) {
                    r32.想想想想畅转转玩玩转("")
                } else {
                    r32.想想想想畅转转玩玩转("")
                }
            }

            vipStatus == 1 -> {
                r32.想想想想畅转转玩玩转("")
            }

            else -> {
                ""
            }
        }
    }

    private fun updateCloseVisibility() {
        // The reset button is shown only while a saved configuration exists.
        findViewById<TextView>(R.id.tvClose).visibility = if (AirpodsManager.instance.hasConfig()) View.VISIBLE else View.GONE
    }

    private fun reportEvent(
        event: String,
        eventValue: String = r32.想想想想畅转转玩玩转(""),
        open_from: String = "",
        to_ap:String = "",
        page: String = r32.想想想想畅转转玩玩转(""),
    ) {
        // Every event shares the same tracking name and widget_style, and attaches the current
        // cached tipText, widgetCode and vipTip.
        AnalyticsTracker.track2(r32.想想想想畅转转玩玩转(""), AnalyticsTracker.buildParams(
            widget_style = r32.想想想想畅转转玩玩转(""),
            page = page,
            event = event,
            event_value = eventValue,
            open_from = open_from,
            to_ap = to_ap,
            tipText = tipText,
            widgetCode = widgetCode,
            vipType = vipTip
        ))
    }
}
