/*
 * Renders a marquee widget whose background bitmap comes from an offscreen view that marqueeHelper
 * fills with stats, with app shortcut icons laid over it. onUpdate stores the Context and draws. A
 * DeviceStatusEvent that names either of two keys redraws it with fresh values.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MarqueeWidget(viewType: Int, bean: WidgetConfigEntity) :
    AbstractWidget(viewType, bean) {

    /**
     * Null until onUpdate runs, so updateViews draws nothing before then.
     */
    private var context: Context? = null
    private val marqueeHelper = StatsViewBinder2()

    private fun updateViews() {
        context?.let { safeContext ->
            val rootView = LayoutInflater.from(safeContext).inflate(R.layout.view_super_widget_marquee_46_1, null)
            // Binding happens before the bitmap is taken, so the image shows the current stats.
            marqueeHelper.bindStatsView(rootView)
            val remoteViews = safeContext.createRemoteViews(R.layout.layout_super_widget_marquee_46_1).apply {
                setImageViewBitmap(R.id.ivBg,WidgetUtils.getViewBitmapForWidget(rootView, config))
                // The four icon targets pass minuteSeconds, while the root below passes
                // minuteSeconds + 1000, which keeps its intent apart from theirs.
                WidgetUtils.setClickIntent(this, safeContext, R.id.ivWechat,minuteSeconds,WidgetUtils.createComponentIntent())
                WidgetUtils.setClickIntent(this, safeContext, R.id.ivWangyiyun,minuteSeconds,WidgetUtils.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
                WidgetUtils.setClickIntent(this, safeContext, R.id.ivWeibo,minuteSeconds,WidgetUtils.createShortcutIntent(AppEnum.WEI_BO.appPackage))
                WidgetUtils.setClickIntent(this, safeContext, R.id.ivKuaishou,minuteSeconds,WidgetUtils.createShortcutIntent(AppEnum.KUAI_SHOU.appPackage))
                WidgetUtils.setClickIntent(this, safeContext, R.id.rootView,minuteSeconds+1000,WidgetUtils.createWidgetPinIntent())
            }
            AppWidgetManager.getInstance(safeContext).updateAppWidget(minuteSeconds, remoteViews)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each matching entry triggers its own redraw, so an event that lists both keys redraws
        // twice. Other entries are ignored.
        for (dty in event.changes) {
            when (dty) {
                TextCodec.decode(""),
                TextCodec.decode("") -> updateViews()
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        msg: WidgetRecord,
        selfBean: WidgetConfigEntity
    ) {
        this.context = context
        updateViews()
    }

}
