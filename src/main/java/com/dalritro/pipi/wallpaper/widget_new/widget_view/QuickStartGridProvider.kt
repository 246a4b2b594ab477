/*
 * Shows a grid of quick-start app shortcuts inside a widget view and keeps a QuickStartGridConfig
 * in step with every edit. The app list is built once from the saved config with default apps
 * added after it. initContent then sets up the RecyclerView, background and alpha from the config.
 * The edit callbacks (column count, corner, background, alpha, replacing the selected app, image
 * path) change both the config and the adapter. How many items are shown depends on the widget
 * code and column count, and getWidgetKey serializes the config, with the adapter's current items,
 * as JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.QuickStartAppCallback
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/**
 * 快捷组件（网格样式）提供器。
 */
class QuickStartGridProvider(entity: WidgetConfigEntity) : AbstractWidgetView(entity) {

    /** 对外回调 */
    var callback: QuickStartAppCallback? = null

    /** 应用列表（已保存的应用在前，默认应用补充在后） */
    private var appList: ArrayList<QuickStartAppBean> = loadAppList()
    /** RecyclerView 适配器 */
    private var adapter: QuickStartGridListAdapter? = null
    /** 当前配置（如果未配置则返回默认） */
    private var config: QuickStartGridConfig =
        presenter.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.createDefault(presenter.code)

    // 初始化时加载应用列表
    private fun loadAppList(): ArrayList<QuickStartAppBean> {
        // Parses the saved config again here because appList is declared before config, so the
        // config field is not yet initialized when this runs.
        val savedConfig = presenter.parseConfig(QuickStartGridConfig::class.java)
        val savedAppList = savedConfig?.appList ?: emptyList()
        val resultList = ArrayList<QuickStartAppBean>()
        // Package names already added, so a default app with the same package is skipped. For
        // example, saved [A, C] and defaults [A, B, C, D] give [A, C, B, D].
        val savedAppPackNames = mutableSetOf<String>()

        // 优先添加用户保存的应用
        savedAppList.forEach { app ->
            resultList.add(app.toBean())
            savedAppPackNames.add(app.appPackName)
        }

        // 添加默认应用（排除已存在的）
        QuickStartGridConfig.createDefault(presenter.code).appList.forEach { app ->
            if (!savedAppPackNames.contains(app.appPackName)) {
                resultList.add(app.toBean())
            }
        }

        return resultList
    }

    // 设置RecyclerView时使用正确的应用列表
    private fun setupRecyclerView(context: Context) {
        val idRcvList = requireRootView().findViewById<RecyclerView>(R.id.rcvList)
        // The span count equals the column count, so three columns on the 2x2 code lay out as a
        // 3x3 grid of nine items.
        idRcvList.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)

        adapter = QuickStartGridListAdapter(context, presenter).apply {
            // Items can be selected only in the widget-detail scene.
            if (scene == WidgetProviderScene.WIDGET_DETAIL) selectable = true
            widgetSize = config.iconColumnNum.curNum
            cornerRadiusUnit = config.iconCorner.corner
        }
        idRcvList.adapter = adapter

        // subList is a view backed by appList, so it is copied into a new ArrayList; later adapter
        // edits then do not write through into appList. The adapter keeps the first
        // calculateItemCount() apps.
        adapter?.setList(ArrayList(appList.subList(0, calculateItemCount())))
        adapter?.setOnItemClickListener { quickStartAdapter, _, position ->
            val bean = quickStartAdapter.data[position] as QuickStartAppBean
            // Records the clicked slot and redraws every item so the previous selection is cleared
            // before the callback gets the bean.
            adapter?.apply { selectedPosition = position; notifyDataSetChanged() }
            callback?.onQuickStartAppClick(bean)
        }
    }

    // 计算当前配置应该显示的应用数量
    private fun calculateItemCount(): Int {
        // Counts are column-based grids. Code 22 with 3 columns gives 9 (3x3). Code 42 with 5
        // columns gives 10 (two rows of 5). Code 44 maps only 5 columns, to 25. Any other code or
        // column count falls back to 4.
        val columnNum = config.iconColumnNum.curNum
        return when (presenter.code) {
            WidgetType.Quick_Start_Grid_22.code -> when(columnNum) {
                2 -> 4
                3 -> 9
                4 -> 16
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when(columnNum) {
                4 -> 4
                5 -> 10
                6 -> 18
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> when(columnNum) {
                5 -> 25
                else -> 4
            }
            else -> 4
        }
    }


    override fun getWidgetKey(): String {
        // Saves the adapter's current items, not appList, so replaced apps and image paths
        // persist. Without an adapter, an empty list is saved.
        val configsToSave = adapter?.data?.map { it.toDbBean() } ?: emptyList()
        config.appList = configsToSave
        return GsonUtils.toJson(config)
    }




    override fun addQuickStartApp(bean: QuickStartAppBean) {
        adapter?.apply {
            try {
                // Replaces the selected slot. If selectedPosition is -1 or out of range, the
                // exception is caught and printed and the list stays unchanged.
                val position = selectedPosition
                data[position] = bean
                notifyItemChanged(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        this.config.iconCorner = corner
        adapter?.cornerRadiusUnit = corner.corner
        adapter?.notifyDataSetChanged()
    }

    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        // Stores the value as the config's alpha and applies it to the imgBg background image, if
        // that view is present.
        this.config.alpha = alpha
        requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)?.let {
            ImageAlphaHelper.setImageAlpha(it, alpha)
        }
    }

    override fun bindData(callback: QuickStartAppCallback) {
        this.callback = callback
    }

    override fun getQuickStartApps(): ArrayList<QuickStartAppBean> =
        QuickStartWidgetHelper.getAllAppBeans()

    override fun getEditConfigs(): List<EditConfig> {
        // The 44 code leaves out the column-number option. The other codes list the same options
        // in the same order with IconColumnNum before the corner.
        return if (presenter.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl ?: ""),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }

    /**
     * Saves the icon of each app currently in the adapter, then reports the chosen apps and
     * settings to analytics.
     */
    fun saveIconOnSaveMyWidget() {
        adapter?.data?.let { appList ->
            appList.forEach { app ->
                WidgetUtils.saveAppIcon(requireRootView().context, app)
            }
        }

        // Joined names of every bean returned by QuickStartWidgetHelper.getAllAppBeans, not only
        // the shown ones.
        val action_name = QuickStartWidgetHelper.getAllAppBeans()
            .joinToString(separator = TextCodec.decode("")) { it.appName }

        val setAppNameType = adapter?.data?.joinToString(separator = TextCodec.decode(""))
            { it.appName } ?: ""
        // Only shown apps with a non-empty fileUrl, meaning those given a custom image, are
        // counted here.
        val setPhotoAppNameType = adapter?.data?.filter { it.fileUrl.isNotEmpty() }?.joinToString(separator = TextCodec.decode(""))
            { it.appName } ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                cardType = TextCodec.decode(""),
                buttonType = TextCodec.decode(""),
                cardChangePath = TextCodec.decode(""),
                loadQuickStartAppNameType = action_name,
                setAppNameType = setAppNameType,
                setPhotoAppNameType = setPhotoAppNameType,
                setIconRadius = config.iconCorner.corner.toString(),
                setIconNumber = config.iconColumnNum.curNum.toString(),
                setWidgetNameType = presenter.code
            )
        )
    }

    override fun initContent(context: Context) {
        // Builds the adapter first, then applies the saved background and alpha to imgBg.
        setupRecyclerView(context)
        setBackgroundChoice(config.backgroundColor)
        setFontSize(config.alpha)
    }

    /**
     * Any name other than the 42 or 44 codes uses the 2x2 layout.
     */
    override fun resolveIdByName(name: String): Int = when (name) {
        WidgetType.Quick_Start_Grid_42.code ->
            R.layout.view_widget_quick_start_grid_42_layer1
        WidgetType.Quick_Start_Grid_44.code ->
            R.layout.view_widget_quick_start_grid_44_layer1
        else -> R.layout.view_widget_quick_start_grid_22_layer1
    }

    override fun setIconColumns(columnNum: IconColumnNumBean) {
        config.iconColumnNum = columnNum
        requireRootView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireRootView().context, columnNum.curNum)
        adapter?.widgetSize = columnNum.curNum

        // Keeps the shown items in order, appends apps from appList whose packages are not yet
        // shown, then cuts the list to the new count. For example, going from 2 to 3 columns on
        // the 2x2 code turns 4 items into 9. Going back keeps the first 4.
        val itemCount = calculateItemCount()
        val currentList = adapter?.data ?: ArrayList()
        val tempList = ArrayList<QuickStartAppBean>()
        val currentAppPackNames = mutableSetOf<String>()

        // 保留当前列表
        currentList.forEach { app ->
            tempList.add(app)
            currentAppPackNames.add(app.appPackName)
        }

        // 补充默认应用
        appList.forEach { app ->
            if (!currentAppPackNames.contains(app.appPackName)) {
                tempList.add(app)
            }
        }

        // 截取到新的数量
        adapter?.setList(ArrayList(tempList.subList(0, itemCount)))
        adapter?.notifyDataSetChanged()
    }

    override fun setSubtitle(subTitle: String) {
        adapter?.apply {
            try {
                val position = selectedPosition
                // Stores the given string as the selected item's fileUrl, the value getEditConfigs
                // passes to PhotoSelect. An invalid selection is caught and printed.
                data[position].fileUrl = subTitle
                notifyItemChanged(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        this.config.backgroundColor = choose
        var imgBg = requireRootView().findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)
        BackgroundApplier.applyBackground(
            requireRootView().context,
            imgBg,
            choose
        ) {
            // Redraws the background view once the background has been applied.
            imgBg?.invalidate()
        }
    }

    // 获取当前选中的应用
    private fun getSelectedApp(): QuickStartAppBean? {
        val list = adapter?.data
        // Gives -1 when there is no adapter or nothing is selected, and then null is returned.
        val position = adapter?.selectedPosition ?: -1
        if (position < 0) return null
        return list?.get(position)
    }


}
