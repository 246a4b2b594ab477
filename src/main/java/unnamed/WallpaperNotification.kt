/*
 * Builds and refreshes an ongoing notification whose custom layout shows four wallpaper previews,
 * a sound toggle and a background colour or image. The constructor sets up the
 * NotificationCompat.Builder, attaches RemoteViews and arms a 30-minute alarm. setData then
 * supplies the items and background, updatePreviews rebuilds the views and loads four images in
 * rotation through Glide, and showNotification posts the builder under id 201. Every click and the
 * alarm reach OperateNotificationBroadcast as broadcasts, told apart by a PendingIntentEnum id and
 * by their own request codes.
 */
package unnamed

import android.app.AlarmManager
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

import com.blankj.utilcode.util.RomUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.notification.operate.OperateNotificationBroadcast
import com.dalritro.pipi.wallpaper.notification.operate.PendingIntentEnum

class WallpaperNotification(private val context: Context) {

    private val channelId: String = TextCodec.decode("")

    /**
     * items and currentIndex form a ring that nextItem walks through.
     */
    private var items: ArrayList<WallpaperItem> = ArrayList()

    private var currentIndex = 0
    private var backgroundImageUrl: String = ""
    private var backgroundColor: String = ""

    private var remoteViews: RemoteViews? = null

    private var builder: NotificationCompat.Builder? = null

    init {
        initNotification()
    }

    /**
     * Each call puts in a fresh RemoteViews and drops bitmaps set on the old one, so callers must
     * reload the previews afterwards.
     */
    private fun initRemoteViews() {
        remoteViews = RemoteViews(
            context.packageName,
            R.layout.layout_operate_notification
        )
        builder?.setContent(remoteViews)
        // On vivo ROMs the same views also serve as the expanded layout.
        if (RomUtils.isVivo()) {
            builder?.setCustomBigContentView(remoteViews)
        }
        // The sound icon shows the "on" state unless this is the first launch.
        updateSoundIcon(!WallPaperModuleHelper.isFirstLaunch())
        remoteViews?.setOnClickPendingIntent(R.id.switchPreview, createSwitchPreviewIntent())
        // A background colour wins over a background image when both are set. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(backgroundColor)) {
            remoteViews?.setInt(R.id.layoutBackground, TextCodec.decode(""), Color.parseColor(backgroundColor))
        } else if (!TextUtils.isEmpty(backgroundImageUrl)) {
            loadPreviewImage(R.id.layoutBackground, backgroundImageUrl)
        }
    }

    /**
     * The load is asynchronous, and the bitmap goes into whichever remoteViews is current when it
     * arrives. With notify true, each finished image reposts the notification, so
     * updatePreviews(true) posts it up to four times.
     */
    private fun loadPreviewImage(id: Int, url: String, notify: Boolean = false) {
        Tag.log(TextCodec.decode(""))
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Tag.log(TextCodec.decode(""))
                        remoteViews?.setImageViewBitmap(id, resource)
                        if (notify) {
                            showNotification()
                        }
                    }

                    // Nothing is held here, because the bitmap has already been handed to the
                    // RemoteViews.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
    }

    fun getContext(): Context = context

    /**
     * The new background only takes effect at the next initRemoteViews, which updatePreviews
     * triggers. The index reset makes the next previews start at the first item.
     */
    fun setData(list: ArrayList<WallpaperItem>, imageUrl: String, color: String) {
        backgroundImageUrl = imageUrl
        backgroundColor = color
        items.clear()
        items.addAll(list)
        currentIndex = 0
    }

    fun hasNoItems() = items.isEmpty()

    /**
     * Returns items in order and wraps around. With three items, four calls give indices 0, 1, 2,
     * 0 and leave currentIndex at 1.
     */
    private fun nextItem(): WallpaperItem? {
        if (hasNoItems()) return null
        if (currentIndex >= items.size) {
            currentIndex = 0
        }
        return items[currentIndex++]
    }

    private fun initNotification() {
        remoteViews = RemoteViews(context.packageName, R.layout.layout_operate_notification)
        // No channel is given here; showNotification sets it on API 26 and above.
        builder = NotificationCompat.Builder(context)
        builder?.setSmallIcon(R.mipmap.tyma)
        builder?.setAutoCancel(false)
        builder?.setPriority(NotificationCompat.PRIORITY_MAX)
        builder?.setCategory(TextCodec.decode(""))
        builder?.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder?.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        builder?.setCategory(TextCodec.decode(""))
        builder?.setOngoing(true)
        // A tap on the notification body sends the LayoutBackground broadcast.
        builder?.setContentIntent(createLayoutBackgroundIntent())
        // At construction the items are empty and the backgrounds blank, so only the sound icon
        // and the switch button get set up.
        initRemoteViews()
        scheduleRefresh()
        Tag.log(TextCodec.decode(""))
    }

    fun updatePreviews(notify: Boolean = false) {
        // items is never null, so this only checks for an empty list.
        if (items.isNullOrEmpty()) return
        Tag.log(TextCodec.decode(""))
        initRemoteViews()
        // Four nextItem calls move the ring forward by four, so each refresh shows the next group.
        // With two items the slots get items 0, 1, 0, 1.
        val imgUrl1 = nextItem()?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview1, imgUrl1, notify)
        val imgUrl2 = nextItem()?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview2, imgUrl2, notify)
        val imgUrl3 = nextItem()?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview3, imgUrl3, notify)
        val imgUrl4 = nextItem()?.imgUrl ?: ""
        loadPreviewImage(R.id.wallpapersPreview4, imgUrl4, notify)
    }

    /**
     * The click intent carries the state being shown, so the receiver learns the current sound
     * setting from the tap.
     */
    fun updateSoundIcon(sound: Boolean, notify: Boolean = false) {
        if (sound) {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.wycc)
        } else {
            remoteViews?.setImageViewResource(R.id.wallpaperSoundIcon, R.mipmap.wyyk)
        }
        remoteViews?.setOnClickPendingIntent(R.id.wallpaperSound, createSoundIntent(sound))
        if (notify) {
            showNotification()
        }
    }

    fun scheduleRefresh() {
        // 30 * 60 * 1000 = 1,800,000 ms, which fits in an Int before it is widened for the
        // addition.
        val ms = 30 * 60 * 1000
        val time = System.currentTimeMillis() + ms.toLong()
        val alarmMgr = AppManager.getApplication4().getSystemService(TextCodec.decode("")) as AlarmManager
        val pIntent = createTimeSwitchPreviewIntent()
        // The PendingIntent matches the one already scheduled (same intent, request code 99), so
        // cancelling first leaves only one alarm pending.
        alarmMgr.cancel(pIntent)
        // On API 23 and above the alarm fires exactly even in idle mode; on 19 to 22 it is exact;
        // below 19 set is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                time,
                pIntent
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(
                AlarmManager.RTC_WAKEUP,
                time,
                pIntent
            )
        } else {
            alarmMgr.set(
                AlarmManager.RTC_WAKEUP,
                time, pIntent
            )
        }
    }

    private fun createSwitchPreviewIntent(): PendingIntent {
        val intent =
            Intent(context.packageName + TextCodec.decode(""))
        intent.putExtra(TextCodec.decode(""), PendingIntentEnum.SwitchPreview.id)
        intent.setClass(AppManager.context, OperateNotificationBroadcast::class.java)
        // The request codes 101, 99, 98 and 100 differ, so the four PendingIntents stay separate.
        // FLAG_UPDATE_CURRENT swaps in the latest extras when one of them is created again.
        return PendingIntent.getBroadcast(AppManager.context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createTimeSwitchPreviewIntent(): PendingIntent {
        val intent =
            Intent(context.packageName + TextCodec.decode(""))
        intent.putExtra(TextCodec.decode(""), PendingIntentEnum.TimeSwitchPreview.id)
        intent.setClass(AppManager.context, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppManager.context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createLayoutBackgroundIntent(): PendingIntent {
        val intent =
            Intent(context.packageName + TextCodec.decode(""))
        intent.putExtra(TextCodec.decode(""), PendingIntentEnum.LayoutBackground.id)
        intent.setClass(AppManager.context, OperateNotificationBroadcast::class.java)
        return PendingIntent.getBroadcast(AppManager.context, 98, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSoundIntent(sound: Boolean): PendingIntent {
        val intent =
            Intent(context.packageName + TextCodec.decode(""))
        intent.putExtra(TextCodec.decode(""), PendingIntentEnum.Sound.id)
        intent.putExtra(TextCodec.decode(""), sound)
        intent.setClass(AppManager.context, OperateNotificationBroadcast::class.java)
        // Because of FLAG_UPDATE_CURRENT, the sound extra in the existing PendingIntent is
        // replaced on every updateSoundIcon call.
        return PendingIntent.getBroadcast(AppManager.context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    fun showNotification() {
        val manager =
            context.getSystemService(TextCodec.decode("")) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {  //如果 API level 是大于等于 26 就需要建立通知渠道
            val channel = NotificationChannel(
                channelId, TextCodec.decode(""), NotificationManager.IMPORTANCE_HIGH
            )
            // Calling this on every post is allowed, because creating a channel whose id already
            // exists keeps the existing channel.
            manager.createNotificationChannel(channel)
            builder?.setChannelId(channelId)
        }
        // The fixed id 201 makes each post replace the previous notification instead of adding a
        // new one.
        manager.notify(201, builder?.build())
        Tag.log(TextCodec.decode(""))
    }
}
