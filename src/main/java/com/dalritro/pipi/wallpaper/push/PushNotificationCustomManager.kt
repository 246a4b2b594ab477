/*
 * Turns a JSON push payload into a custom-layout notification and routes a tap to the page the
 * payload names. onMessage parses the payload, sets the text and then applies a background color
 * or loaded image through setRemoteViewBg. It then loads the first listed image, and only after
 * that load does showNotification post the notification. The notification's content intent carries
 * the raw JSON to MyLauncherActivity, flagged with pushExtraKey. isPushIntent tests that flag, and
 * handlePushIntent parses the JSON again and starts the target page.
 */
package com.dalritro.pipi.wallpaper.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AnalyticsTracker
import unnamed.AppManager
import unnamed.PageRouter
import unnamed.PushMessageHandler
import unnamed.TextCodec

object PushNotificationCustomManager {
    //通知渠道 ID
    private val channelId = TextCodec.decode("")

    //消息的编号
    private var requestCode = 1

    @JvmField
    val pushExtraKey = TextCodec.decode("")

    /**
     * 动态创建pendingIntent
     * @param builder
     */
    private fun setLauncherContentIntent(builder: NotificationCompat.Builder, data: String) {
        val contentIntent = Intent()
        contentIntent.putExtra(pushExtraKey, true)
        contentIntent.putExtra(TextCodec.decode(""), data)
        contentIntent.setClass(AppManager.context, MyLauncherActivity::class.java)
        // The codes in use run from 2 to 10001: at 10000 the counter increments to 10001, and the
        // next call sees 10001, resets to 1 and increments to 2.
        if (requestCode > 10000) {
            requestCode = 1
        }
        ++requestCode
        // Each call gets a new request code because intents that differ only in extras match each
        // other, and FLAG_UPDATE_CURRENT would then overwrite the JSON of the earlier pending
        // intent.
        val pendingIntent = PendingIntent.getActivity(
            AppManager.context, requestCode, contentIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        builder.setContentIntent(pendingIntent)
    }

    // 将推送内容处理成自定义的样式 图片类型
    private fun showNotification(contentView: RemoteViews, jsonStr: String) {
        val application = AppManager.getApplication4()
        val mNotifyManager = application.getSystemService(TextCodec.decode("")) as NotificationManager
        val notificationBuilder = NotificationCompat.Builder(application)
                .also {
                    it.setSmallIcon(R.mipmap.icon)
                    it.setAutoCancel(true)
                    it.priority = NotificationCompat.PRIORITY_MAX
                    it.setCategory(TextCodec.decode(""))
                    it.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    it.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                    // This second call replaces the category set two lines above.
                    it.setCategory(TextCodec.decode(""))
                }

        //设置Android O通知channelId
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = TextCodec.decode("")
            // Creating a channel whose ID already exists does not add a second one, so this runs
            // on every notification.
            val mChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            mNotifyManager.createNotificationChannel(mChannel)
            notificationBuilder.setChannelId(channelId)
        }
        // The same RemoteViews serves as both the collapsed and the expanded layout.
        notificationBuilder.setContent(contentView)
        // 设置自定义RemoteViews
        notificationBuilder.setCustomBigContentView(contentView)

        //添加页面跳转事件
        setLauncherContentIntent(notificationBuilder, jsonStr)
        // With the fixed ID 101, each new push replaces the notification still shown from the
        // previous one.
        mNotifyManager.notify(101, notificationBuilder.build())
        AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode(""))
        )
    }

    // 加载图片区域
    private fun loadBitmap(id: Int, url: String, contentView: RemoteViews, loadImgSuccess: (() -> Unit)) {
        // Loads through the application instance, so the request follows no activity's lifecycle;
        // the corner radius is 20 dp converted to pixels.
        Glide.with(MainApplication.instance)
                .asBitmap()
                .load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(SizeUtils.dp2px(20f))))
                .into(object : CustomTarget<Bitmap>() {
                    // Puts the bitmap into the view with the given ID and then runs the
                    // continuation, which is reached only once a bitmap arrives.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        contentView.setImageViewBitmap(id, resource)
                        loadImgSuccess.invoke()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }

    /**
     * Applies at most one background and then calls function: at once when there is a color or no
     * background, and after Glide delivers the bitmap when there is an image.
     */
    private fun setRemoteViewBg(notificationCustomBean: NotificationCustomBean, contentView: RemoteViews, function: () -> Unit) {
        // A non-empty color wins even when an image is also set; Color.parseColor takes forms such
        // as "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
        if (!TextUtils.isEmpty(notificationCustomBean.backgroundColor)) {
            //有背景色
            //rootView 设置backgroundColor
            contentView.setInt(
                R.id.pusRooView,
                TextCodec.decode(""),
                Color.parseColor(notificationCustomBean.backgroundColor))
            function.invoke()
        } else if (!TextUtils.isEmpty(notificationCustomBean.backgroundImage)) {
            //有背景图
            //设置layoutBackground 改view的下层的图的drawable
            loadBitmap(R.id.layoutBackground, notificationCustomBean.backgroundImage, contentView) { function.invoke() }
        } else {
            function.invoke()
        }
    }

    /**
     * Reads pushExtraKey; an intent without that extra gives false.
     */
    fun isPushIntent(intent: Intent): Boolean {
        return intent.getBooleanExtra(pushExtraKey, false)
    }

    /**
     * 推送跳转页面
     * @param activity
     * @param intent
     */
    fun handlePushIntent(activity: Activity, intent: Intent) {
        val pushCustomMessage = intent.getStringExtra(TextCodec.decode(""))
        //自定义路由跳转
        var extraData: NotificationCustomBean? = null
        // A malformed payload is only printed and leaves extraData null.
        try {
            extraData = GsonUtils.fromJson(pushCustomMessage, NotificationCustomBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A null bean gives MAIN and an empty title, so the launch still happens without a title
        // extra.
        val targetPage: PageTag = extraData?.targetPageTag ?: PageTag.MAIN
        val customTitle = extraData?.extra ?: ""
        //页面已存在
        if (targetPage == PageTag.MAIN && MainActivity.isAlive()) {
            //主页已启动
            PushMessageHandler.refreshMainActivities()
        }
        //路由跳转(页面的意图)
        val pageIntent = PageRouter.createIntent(activity, targetPage.id)
        // The routed intent is marked as push-originated too, so isPushIntent also returns true
        // for it.
        pageIntent.putExtra(pushExtraKey, true)
        pageIntent.putExtra(TextCodec.decode(""), true)

        // The assignment replaces the intent's existing flags rather than adding to them.
        pageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //带数据 判断数据是否有值 给自定义路由页的Intent放入title
        if (!TextUtils.isEmpty(customTitle)) {
            pageIntent.putExtra(TextCodec.decode(""), customTitle)
        }
        activity.startActivity(pageIntent)
    }
    /**
     * 通用推送样式1
     * @param context
     * @param data  pushCustomMessage
     */
    @SuppressLint("RemoteViewLayout")
    fun onMessage(context: Context, data: String) {
        // Unlike handlePushIntent, this parse has no try block, so a parse exception from
        // malformed JSON propagates to the caller.
        val notificationCustomBean = GsonUtils.fromJson(data, NotificationCustomBean::class.java)
        //RemoteViews 是设置自定义布局时使用的 Builder.setContent() 需要用到它
        val remoteViews = RemoteViews(context.packageName, R.layout.custom_push_layout_1).apply {
            setTextViewText(R.id.copywritingContent, notificationCustomBean.copywritingContent)
        }

        // Nothing is posted unless the background step completes and the list holds at least one
        // image whose load succeeds.
        setRemoteViewBg(notificationCustomBean, remoteViews) {
            if (notificationCustomBean.imageArrList.size > 0) {
                val imageUrl = notificationCustomBean.imageArrList[0]
                // The raw JSON string, not the parsed bean, is passed on so the tap intent can
                // carry it.
                loadBitmap(R.id.copywritingImage, imageUrl, remoteViews) { showNotification(remoteViews, data) }
            }
        }
    }
}
