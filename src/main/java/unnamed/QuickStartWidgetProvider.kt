/*
 * Builds a quick-launch widget by styling an ordinary view, drawing it into a bitmap and placing
 * that bitmap into RemoteViews. onUpdate picks the layout and the tappable regions from the widget
 * code, and most regions open an activity through a helper intent. For the WeChat 44 variant, one
 * region sends a broadcast with ACTION_CLICK to AppWidget22Provider instead. onReceive launches
 * the mini program when it gets an intent with that action.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_22
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_42
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_Alipay_44
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_22
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_42
import com.dalritro.pipi.wallpaper.widget_new.WidgetType.Quick_Start_WeChat_44
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic

/**
 * 简单快捷启动支付宝或微信的小部件
 */
internal class QuickStartWidgetProvider(
    appWidgetId: Int,
    widgetConfig: WidgetConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetConfig, false) {


    /**
     * Order matters here. The view is created, bound and styled before it is drawn to a bitmap,
     * because the bitmap captures its state at that moment. updateAppWidget comes last, so the
     * host gets fully wired RemoteViews.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetRecord: WidgetRecord,
        widgetConfig: WidgetConfigEntity
    ) {
        val rootView = viewLogic.createView(context, widgetConfig)
        // When parseConfig returns null, the defaults for this widget code are used.
        val customConfig = widgetConfig.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.createDefault(widgetConfig.code)
        viewLogic.bindView(context, rootView, config)
        viewLogic.updateTextColor(rootView, customConfig.textColor)
        // The default background color for this code is passed along with the custom one.
        viewLogic.updateBackground(
            rootView, customConfig.backgroundColor,
            QuickStartCustomConfig.createDefault(widgetConfig.code).backgroundColor,
        )
        viewLogic.setBackgroundResource(rootView, customConfig.alpha)
        // The 42 codes get the 42 layout and the 44 codes get the 44 layout. Every other code,
        // including the 22 variants, gets the 22 layout.
        val remoteViews = createRemoteViews(
            context,
            if (widgetConfig.code == Quick_Start_Alipay_42.code || widgetConfig.code == Quick_Start_WeChat_42.code) {
                R.layout.layout_widget_quick_start_alipay_or_wechat_42
            } else if (widgetConfig.code == Quick_Start_Alipay_44.code || widgetConfig.code == Quick_Start_WeChat_44.code) {
                R.layout.layout_widget_quick_start_alipay_or_wechat_44
            } else {
                R.layout.layout_widget_quick_start_alipay_or_wechat_22
            }
        )
        // The 42 variants of both apps wire four regions. Each pending intent uses the widget id
        // as its request code with FLAG_UPDATE_CURRENT, which updates the extras of a matching
        // existing pending intent instead of creating a new one.
        if (widgetConfig.code == Quick_Start_Alipay_42.code || widgetConfig.code == Quick_Start_WeChat_42.code) {
            remoteViews.setOnClickPendingIntent(
                R.id.click1,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createAppSettingsIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click2,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click3,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createMiniProgramIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click4,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createDataViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else if (widgetConfig.code == Quick_Start_Alipay_44.code) {
            // Alipay 44 wires three regions, which use the view, mini program and data view
            // intents in that order.
            remoteViews.setOnClickPendingIntent(
                R.id.click1,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click2,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createMiniProgramIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click3,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createDataViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else if (widgetConfig.code == Quick_Start_WeChat_44.code) {
            // WeChat 44 opens app settings from click1, as the 42 layout does, but its click2
            // sends a broadcast instead of starting an activity.
            remoteViews.setOnClickPendingIntent(
                R.id.click1,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createAppSettingsIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            val requestCode: Int = getWidgetId()
            val intent = Intent(context, AppWidget22Provider::class.java)
            // The broadcast carries the widget id as an extra.
            intent.putExtra(TextCodec.decode(""), getWidgetId())
            // This action matches the ACTION_CLICK value that onReceive checks.
            intent.action = ACTION_CLICK
            remoteViews.setOnClickPendingIntent(
                R.id.click2,
                PendingIntent.getBroadcast(
                    context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            remoteViews.setOnClickPendingIntent(
                R.id.click3,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createMiniProgramIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else if (widgetConfig.code == Quick_Start_WeChat_22.code) {
            // Each 22 variant has a single target, the background image.
            remoteViews.setOnClickPendingIntent(
                R.id.ivBg,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createAppSettingsIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else if (widgetConfig.code == Quick_Start_Alipay_22.code) {
            remoteViews.setOnClickPendingIntent(
                R.id.ivBg,
                PendingIntent.getActivity(
                    context, getWidgetId(),
                    WidgetUtils.createViewIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        // The first two entries of sizes become the bitmap's dimensions, so the array needs at
        // least two elements.
        val sizes = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.drawViewToBitmap(
                rootView, sizes[0], sizes[1]
            )
        )
        // The root gets its own pending intent, so codes that match none of the branches above
        // have only this click.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, getWidgetId())
        )
        // Until this call the RemoteViews exist only locally. This pushes everything above to the
        // host for this widget id.
        appWidgetManager.updateAppWidget(getWidgetId(), remoteViews)
    }

    /**
     * Created with the adapter and reused for every onUpdate of this instance.
     */
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun onReceive(context: Context, intent: Intent) {
        // The base handling runs first, and then the click action is checked.
        super.onReceive(context, intent)
        if (intent.action == ACTION_CLICK) {
            WidgetUtils.launchWeChatMiniProgram()
        }
    }

    companion object {
        /**
         * JvmField makes this a static field, so Java callers read ACTION_CLICK directly without
         * the Companion accessor.
         */
        @JvmField
        val ACTION_CLICK = TextCodec.decode("")
    }
}
