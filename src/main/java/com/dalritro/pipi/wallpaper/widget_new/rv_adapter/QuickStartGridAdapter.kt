/*
 * Draws a quick-start app grid as a home-screen widget by building an ordinary view tree,
 * rendering it to a bitmap and sending that bitmap through RemoteViews. onUpdate stores the
 * context, reparses the grid config, inflates a first-layer layout, applies its background and
 * fills a RecyclerView with the configured apps. updateWidget then picks a second-layer
 * RemoteViews layout by widget type and column count, sets the rendered bitmap as its image and
 * attaches launch intents per app slot plus one for the whole widget. The context and rootView
 * fields written in onUpdate carry state into the private helpers, so those helpers only work
 * after onUpdate has set them.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord
import unnamed.WidgetUtils

/**
 * Widget adapter whose whole render pass starts from onUpdate; widgetId and widgetConfig are
 * passed straight to BaseWidgetAdapter.
 */
class QuickStartGridAdapter(
    widgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig) {
    /**
     * Parsed from the constructor's widgetConfig at first, but onUpdate overwrites it from
     * secondUnit on every update, so that later value is the one rendering uses. It stays null
     * when parsing yields nothing, and each helper then skips its config-driven work.
     */
    var gridConfig: QuickStartGridConfig? = widgetConfig.parseConfig<QuickStartGridConfig>(
            QuickStartGridConfig::class.java)

    private var xPanelConfig: XPanelConfig = XPanelConfig.fromCode(widgetConfig.code)

    /**
     * Set only in onUpdate; every private helper reads it, so none of them may run before the
     * first onUpdate.
     */
    private lateinit var context: Context
    /**
     * Off-screen view tree built in onUpdate and used as the source of the widget bitmap;
     * updateWidget does nothing while it is null.
     */
    private var rootView: View? = null

    /**
     * Binds the app at position i to the clickable slot tvIndexIds[i], so the list may hold at
     * most as many apps as tvIndexIds has entries.
     */
    private fun bindAppClicks(views: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        if (appList == null) return

        for (index in appList.indices) {
            val app = appList[index]
            // An app without a shortcut intent is skipped, and its slot keeps whatever click
            // handling the layout already has.
            val intent: Intent = WidgetUtils.createShortcutIntent(app.appPackName) ?: continue
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                minuteSeconds,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // The slot follows the app's position in the list, so reordering appList reorders
            // which slot launches which app.
            views.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
        }
    }

    /**
     * Chooses a layout by widget type, then by column count, with a fallback. For example, a
     * Quick_Start_Grid_42 widget with curNum 5 gets the 42 column5 layout, and curNum 3 falls to
     * else and gets column6. Any type other than 44 or 42 with a null config takes the 22 column4
     * layout.
     */
    private fun buildRemoteViews(): RemoteViews {
        val views = if (secondUnit.code == WidgetType.Quick_Start_Grid_44.code) {
            // 四 x 四
            when (gridConfig?.iconColumnNum?.curNum) {
                5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
            }
        } else if (secondUnit.code == WidgetType.Quick_Start_Grid_42.code) {
            // 四 x 二
            when (gridConfig?.iconColumnNum?.curNum) {
                4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column4)
                5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column5)
                6 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
            }
        } else {
            // 二 x 二
            when (gridConfig?.iconColumnNum?.curNum) {
                2 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column2)
                3 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column3)
                4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
            }
        }
        return views
    }

    /**
     * Fills the inflated RecyclerView so the bitmap rendered later shows the app icons; it does
     * nothing when the config is null or the view has no rcvList.
     */
    private fun setupRecyclerView() {
        if (gridConfig == null) return

        val appList = ArrayList<QuickStartAppBean>()
        // Each stored app bean is converted to its display form, keeping its order.
        for (app4DbBean in gridConfig!!.appList) {
            appList.add(app4DbBean.toBean())
        }

        val rcvList = rootView?.findViewById<RecyclerView>(com.lemon.nmbz.R.id.rcvList) ?: return

        Tag.log(TextCodec.decode("") + gridConfig)

        // The column count sets both the grid span and the adapter's widgetSize, so icons per row
        // always match the columns of the chosen layout.
        val spanCount = gridConfig!!.iconColumnNum.curNum
        val cornerPx = gridConfig!!.iconCorner.corner
        rcvList.layoutManager = GridLayoutManager(context, spanCount)
        val quickStartGridListAdapter = QuickStartGridListAdapter(context, secondUnit)
        rcvList.adapter = quickStartGridListAdapter
        quickStartGridListAdapter.widgetSize = spanCount
        quickStartGridListAdapter.cornerRadiusUnit = cornerPx
        quickStartGridListAdapter.setList(appList)
    }

    /**
     * Must run before any other rendering step, since it sets context and rootView for the helpers
     * that follow.
     */
    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, record: WidgetRecord, widgetConfig: WidgetConfigEntity
    ) {
        this.context = context
        this.gridConfig = secondUnit.parseConfig(QuickStartGridConfig::class.java)
        // The first-layer layout is chosen by the code of the widgetConfig argument, while
        // buildRemoteViews chooses by secondUnit.code.
        val view = when (widgetConfig.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }
        // A background is applied only if the config has one; otherwise imgBg keeps the layout's
        // own image.
        gridConfig?.backgroundColor?.let { model ->
            var imgBg = view.findViewById<ImageView>(com.lemon.nmbz.R.id.imgBg)
            BackgroundApplier.applyBackground(
                context,
                imgBg,
                model,
                object : BackgroundApplier.Callback {
                    override fun onCompleted(drawable: android.graphics.drawable.Drawable) {
                        imgBg.setImageDrawable(drawable)
                    }
                }
            )
        }
        // rootView is set before setupRecyclerView and updateWidget, because both read it and
        // return early while it is null.
        rootView = view
        setupRecyclerView()
        updateWidget()
    }

    private fun updateWidget() {
        if (rootView == null) return

        val views: RemoteViews = buildRemoteViews()

        // The bitmap is rendered at the size WidgetUtils reports for secondUnit, so the picture
        // matches the space the host gives the widget.
        val (width, height) = WidgetUtils.getWidgetSizeFor(context, secondUnit)
        val bitmap =
            WidgetUtils.getRoundedBitmapFromView(rootView!!, width, height)
        views.setImageViewBitmap(com.lemon.nmbz.R.id.bg, bitmap)

        bindAppClicks(views, gridConfig?.appList)

        // A click anywhere outside the app slots goes to the base adapter's pending intent on
        // rootView.
        val pendingIntent: PendingIntent = createPendingIntent(context, minuteSeconds)
        views.setOnClickPendingIntent(com.lemon.nmbz.R.id.rootView, pendingIntent)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Pushes the finished views to the widget whose id is minuteSeconds, replacing what it
        // showed before.
        appWidgetManager.updateAppWidget(minuteSeconds, views)
    }

    /**
     * Runs on the main thread for DeviceStatusEvent but does nothing, so status changes do not
     * trigger a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Device status changes need no handling for this widget.
    }

    companion object {
        /**
         * Slot ids in on-screen order; index i of the app list maps to tvIndex(i+1).
         */
        private val tvIndexIds = listOf(
            R.id.tvIndex1,
            R.id.tvIndex2,
            R.id.tvIndex3,
            R.id.tvIndex4,
            R.id.tvIndex5,
            R.id.tvIndex6,
            R.id.tvIndex7,
            R.id.tvIndex8,
            R.id.tvIndex9,
            R.id.tvIndex10,
            R.id.tvIndex11,
            R.id.tvIndex12,
            R.id.tvIndex13,
            R.id.tvIndex14,
            R.id.tvIndex15,
            R.id.tvIndex16,
            R.id.tvIndex17,
            R.id.tvIndex18,
            R.id.tvIndex19,
            R.id.tvIndex20,
            R.id.tvIndex21,
            R.id.tvIndex22,
            R.id.tvIndex23,
            R.id.tvIndex24,
            R.id.tvIndex25
        )

    }
}
