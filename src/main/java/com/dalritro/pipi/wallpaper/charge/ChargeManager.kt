/*
 * Runs a charging screen that loops a stored wallpaper video inside a floating view. attach or
 * start binds ChargeAnimServices, registers a broadcast receiver and starts a 10-second timer;
 * broadcasts then set the isRefreshing and isCharging flags and ask the bound binder to show or
 * remove the overlay. createFloatView builds the view, wires its controls back into this object
 * and gives it the one shared ExoPlayer, while playWallpaper feeds that player the local file of
 * the bean loaded from memory or SPUtils. The enable flag, the sound flag, the bean and a
 * PermissionState are all kept in SPUtils under keys from TextCodec.decode. contextRef, binderRef
 * and floatViewRef are weak, so their getters can return null after collection, and callers skip
 * work in that case.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import com.google.android.exoplayer2.ExoPlayer
import unnamed.FlagState
import unnamed.IntValueHolder
import com.google.android.exoplayer2.MediaItem
import unnamed.PermissionState
import com.google.android.exoplayer2.Player.PositionInfo
import unnamed.TextCodec

object ChargeManager {
    /**
     * In-memory copy of the chosen wallpaper; applyWallpaper replaces it, and loadBean fills it
     * from preferences on the first miss.
     */
    private var cachedBean: WallPaperBean? = null
    /**
     * One player per process: initPlayer creates it once, and every float view from
     * createFloatView renders this same instance.
     */
    private var videoPlayer: ExoPlayer? = null
    /**
     * Set true by one broadcast branch and cleared by refresh; while true, another branch shows
     * the overlay again on its broadcast.
     */
    var isRefreshing = false
    /**
     * When true, the show-overlay branches call onResume instead of notifyBinder, so no overlay is
     * shown while this flag is set.
     */
    var isCharging = false

    /**
     * Replaced on each start after the previous timer is cancelled, so only one timer ticks at a
     * time.
     */
    var refreshTimer: Timer? = null

    var callback: ChargeCallback? = null
    var contextRef: WeakReference<Context>? = null
    /**
     * Filled in onServiceConnected, which runs asynchronously after binding, so notifyBinder and
     * notifyBinderUpdate do nothing before the connection arrives.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null
    /**
     * Weak so the timer does not keep a removed view alive; updateTimeAndBattery stops touching it
     * once it is collected.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null
    private var playerView: StyledPlayerView? = null
    /**
     * Kept so a repeated start can unregister the old receiver before registering a new one.
     */
    var batteryReceiver: BroadcastReceiver? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(TextCodec.decode(""))
            // The cast expects ChargeAnimServices to return its ChargeBinder; any other binder
            // type would throw ClassCastException here.
            val binder = service as ChargeAnimServices.ChargeBinder
            binderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(TextCodec.decode(""))
        }
    }

    fun attach(app: Application) {
        contextRef = WeakReference(app)
        // The player is built even when the feature is off, so createFloatView and playWallpaper
        // have one to use later; start runs only if the stored flag is on.
        initPlayer(app)
        if (isChargeEnabled()) {
            start(app)
        }
    }

    fun start(app: Application) {
        bindChargeService(app)
        initBatteryListener(app)
        // Cancelling first keeps a second start call, such as attach followed by applyWallpaper,
        // from leaving two timers running.
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // TimerTask runs on the timer's own thread, so the view update is posted to the main
        // thread; the first tick comes after 10000 ms, then every 10000 ms.
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                postToMain { updateTimeAndBattery() }
            }
        }, 10000, 10000)
    }

    private fun bindChargeService(app: Application) {
        val intent = Intent(app, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the binder is delivered later
        // to serviceConnection.
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun initBatteryListener(app: Application) {
        val action = IntentFilter()
        // The filter lists eight actions; a received action that matches none of the when branches
        // below falls into the empty else.
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))
        action.addAction(TextCodec.decode(""))

        // Unregistering the previous receiver first stops repeated start calls from stacking
        // receivers that would each handle every broadcast.
        if (batteryReceiver != null) {
            app.unregisterReceiver(batteryReceiver)
        }

        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // All branches are skipped while the stored enable flag is off, so turning the
                // switch off silences the receiver without unregistering it.
                if (!isChargeEnabled()) return
                when (intent?.action) {
                    // Acts only after the isRefreshing branch has armed it: it then shows the
                    // overlay when not charging, otherwise calls onResume.
                    TextCodec.decode("") -> {
                        Tag.log(TextCodec.decode(""))
                        if (isRefreshing) {
                            if (!isCharging) {
                                notifyBinder()
                            } else {
                                onResume()
                            }
                        }

                    }
                    // Marks charging, then removes the overlay and pauses the video, so later show
                    // branches take the onResume path.
                    TextCodec.decode("") -> {
                        isCharging = true
                        Tag.log(TextCodec.decode(""))
                        notifyBinderUpdate()
                        pausePlayer()
                    }
                    TextCodec.decode("") -> {
                        isCharging = false
                        Tag.log(TextCodec.decode(""))
                    }
                    // Arms isRefreshing and immediately makes the same show-or-resume choice as
                    // the first branch.
                    TextCodec.decode("") -> {
                        isRefreshing = true
                        if (!isCharging) {
                            notifyBinder()
                        } else {
                            onResume()
                        }
                    }
                    // Ends the session through refresh, which clears isRefreshing so the first
                    // branch stops showing the overlay again.
                    TextCodec.decode("") -> {
                        refresh()
                    }
                    else -> {
                    }
                }
            }
        }
        app.registerReceiver(batteryReceiver, action)
    }

    private fun initPlayer(context: Context) {
        // Returning early keeps a second attach from building another player with a duplicate
        // listener.
        if (videoPlayer != null) {
            return
        }
        videoPlayer = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE loops the current item, so the wallpaper video replays for as long as it
        // is playing.
        videoPlayer?.repeatMode = Player.REPEAT_MODE_ONE
        videoPlayer?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        Tag.log(TextCodec.decode(""))
                    }
                    Player.STATE_BUFFERING -> {
                        Tag.log(TextCodec.decode(""))
                    }
                    Player.STATE_READY -> {
                        Tag.log(TextCodec.decode(""))
                    }
                    Player.STATE_ENDED -> {
                        Tag.log(TextCodec.decode(""))
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(TextCodec.decode(""))
            }

            override fun onPositionDiscontinuity(info: PositionInfo, newPosition: PositionInfo, reason: Int) {
                super.onPositionDiscontinuity(info, newPosition, reason)
                Tag.log(
                    TextCodec.decode("") +
                            "${info.positionMs}${TextCodec.decode("")}${info.contentPositionMs}"
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(TextCodec.decode("") + error.errorCodeName)
            }
        })
        // With playWhenReady on, playback starts on its own once playWallpaper sets an item and
        // the player is ready.
        videoPlayer?.playWhenReady = true
        // Volume follows the stored sound flag, the same key that mute and unmute write.
        videoPlayer?.volume = if (isVoiceOn()) 1f else 0f
        videoPlayer?.prepare()
    }

    fun notifyBinderUpdate() {
        // Does nothing if the service has not connected yet or the binder has been collected.
        val binder = getBinder()
        binder?.removeOverlay()
    }

    fun notifyBinder() {
        val bean = loadBean()
        // The overlay is requested only when a bean can be loaded from memory or preferences; with
        // no saved wallpaper nothing is shown.
        if (bean != null) {
            val binder = getBinder()
            binder?.showOverlay()
        }
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
        // The enable flag is stored before start so the new receiver does not ignore broadcasts;
        // the bean is both cached and saved as JSON so loadBean still finds it after a restart.
        enableCharge()
        start(activity.application)
        cachedBean = bean
        val gson = GsonUtils.toJson(bean)
        val sp = SPUtils.getInstance()
        sp.put(TextCodec.decode(""), gson)
    }

    fun isVoiceOn(): Boolean {
        return SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)
    }

    /**
     * Defaults to false, so the feature stays off until applyWallpaper or the switch turns it on.
     */
    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)
    }

    fun enableCharge() {
        SPUtils.getInstance().put(TextCodec.decode(""), true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(TextCodec.decode(""), false)
    }

    /**
     * Every call inflates a fresh view and moves the shared player onto it; the old playerView is
     * detached first so the player is attached to one view at a time.
     */
    fun createFloatView(context: Context): ViewGroup {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.layout_float_window, null) as ViewGroup
        // The hint is built from three spans, each with its own colour parsed from a decoded
        // string.
        SpanUtils.with(v.findViewById(R.id.tvHint) as TextView)
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .append(TextCodec.decode(""))
            .setForegroundColor(Color.parseColor(TextCodec.decode("")))
            .create()
        v.findViewById<ImageView>(R.id.imgClose).setOnClickListener { onResetClick(it) }
        v.findViewById<TextView>(R.id.tvHint).setOnClickListener {
            onSwitchAppClick(context, it)
        }
        v.findViewById<ImageView>(R.id.imgSet).setOnClickListener { toggleSwitchRoot(v, it) }
        // Checkbox state and volume are set before the listener is attached, so the initial state
        // does not trigger onVoiceChecked or its analytics event.
        if (isVoiceOn()) {
            v.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            videoPlayer?.volume = 1f
        } else {
            v.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            videoPlayer?.volume = 0f
        }
        v.findViewById<CheckBox>(R.id.cbVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            onVoiceChecked(buttonView, isChecked)
        }
        v.findViewById<CheckBox>(R.id.cbSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            onSwitchChecked(buttonView, isChecked)
        }
        v.findViewById<TextView>(R.id.tvChange).setOnClickListener {
            onOpenLauncherClick(context, it)
        }
        // Detaches the player from the previous float view before it is attached to this one.
        playerView?.player = null
        playerView = v.findViewById<StyledPlayerView>(R.id.player)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = videoPlayer
        floatViewRef = WeakReference(v)
        // Fills time, date and battery right away instead of waiting up to 10 seconds for the
        // first timer tick.
        updateTimeAndBattery()
        return v
    }

    private fun onResetClick(v: View) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        refresh()
    }

    private fun onOpenLauncherClick(context: Context, v: View) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // In the foreground only refresh runs; otherwise the launcher activity is started with
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an Activity.
        if (AppUtils.isAppForeground()) {
            refresh()
        } else {
            val intent = Intent(context, MyLauncherActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            refresh()
        }
    }

    private fun onSwitchAppClick(context: Context, v: View) {
        val intent = Intent(context, AppSwitchActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        refresh()
    }

    private fun onSwitchChecked(buttonView: CompoundButton, isChecked: Boolean) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // Switching on only stores the flag; switching off also ends the current session through
        // refresh.
        if (isChecked) {
            enableCharge()
        } else {
            disableCharge()
            refresh()
        }
    }

    private fun onVoiceChecked(buttonView: CompoundButton, isChecked: Boolean) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // The sound choice is saved and also posted on EventBus as a FlagState so other
        // subscribers can follow it.
        if (isChecked) {
            unmute()
            EventBus.getDefault().post(FlagState(true))
        } else {
            mute()
            EventBus.getDefault().post(FlagState(false))
        }
    }

    private fun toggleSwitchRoot(v: ViewGroup, curImage: View) {
        val llSwitchRoot = v.findViewById<LinearLayout>(R.id.llSwitchRoot)
        // Flips the settings row between VISIBLE and GONE; GONE also removes the space it takes in
        // the layout.
        if (llSwitchRoot.visibility == View.VISIBLE) {
            llSwitchRoot.visibility = View.GONE
        } else {
            llSwitchRoot.visibility = View.VISIBLE
        }
    }

    private fun refresh() {
        // Clearing isRefreshing first stops the first receiver branch from showing the overlay
        // again; the video is paused, the overlay is removed and an IntValueHolder event is
        // posted.
        isRefreshing = false
        pausePlayer()
        notifyBinderUpdate()
        EventBus.getDefault().post(IntValueHolder())
    }

    // Returns the cached bean, falling back to the one stored in preferences.
    private fun loadBean(): WallPaperBean? {
        var bean: WallPaperBean? = cachedBean
        if (bean == null) {
            val json = SPUtils.getInstance().getString(TextCodec.decode(""))
            // A JSON parse failure is swallowed and leaves null, so a bad stored value acts like
            // no wallpaper and is parsed again on the next call.
            if (!TextUtils.isEmpty(json)) {
                try {
                    bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
                    // Only a successful parse is cached, so later calls skip preferences.
                    cachedBean = bean
                } catch (e: Exception) {
                }
            }
        }
        return bean
    }

    private fun getFloatView(): ViewGroup? {
        return floatViewRef?.get()
    }

    private fun updateTimeAndBattery() {
        // Timer ticks with no live float view return here without formatting anything.
        val floatView = getFloatView() ?: return
        val date = Date()
        val sdf = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
        val time = sdf.format(date)
        val sdfDay = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
        val day = sdfDay.format(date)
        // BATTERY_PROPERTY_CAPACITY is a percentage, so 57 shows as "57%"; if the context or
        // service is missing, a decoded string is shown instead, which is why batteryLevel is
        // typed Any.
        val bm = contextRef?.get()?.getSystemService(TextCodec.decode("")) as BatteryManager?
        var batteryLevel: Any =
            bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: TextCodec.decode("")
        floatView.findViewById<TextView>(R.id.tvTime).text = time
        floatView.findViewById<TextView>(R.id.tvDate).text = day
        floatView.findViewById<TextView>(R.id.tvChargeNum).text =
            "${TextCodec.decode("")}${batteryLevel}%"
    }

    fun unmute() {
        videoPlayer?.volume = 1f
        SPUtils.getInstance().put(TextCodec.decode(""), true)
    }

    fun mute() {
        videoPlayer?.volume = 0f
        SPUtils.getInstance().put(TextCodec.decode(""), false)
    }

    fun playWallpaper(context: Context) {
        val bean = loadBean()
        // Plays only when a bean loads and its local file exists; otherwise the player keeps
        // whatever item it already had.
        if (bean != null) {
            val path = WallPaperModuleHelper.getLocalWallpaperPath(context, bean)
            val file = File(path)
            if (file.exists()) {
                val mediaItem = MediaItem.fromUri(file.toUri())
                videoPlayer?.setMediaItem(mediaItem)
                videoPlayer?.play()
            }
        }
    }

    fun play() {
        videoPlayer?.play()
    }

    abstract class ChargeCallback {
        abstract fun onUpdate()
    }

    fun onResume() {
    }

    fun pausePlayer() {
        videoPlayer?.pause()
    }

    /**
     * Stored as one JSON string under a single key; loadSettings reads the same key back.
     */
    fun saveSettings(ud: PermissionState) {
        val gson = GsonUtils.toJson(ud)
        SPUtils.getInstance().put(TextCodec.decode(""), gson)
    }

    fun loadSettings(): PermissionState {
        val gson = SPUtils.getInstance().getString(TextCodec.decode(""))
        // A missing or empty stored value gives a default PermissionState instead of parsing.
        return if (TextUtils.isEmpty(gson)) {
            PermissionState()
        } else {
            GsonUtils.fromJson(gson, PermissionState::class.java)
        }
    }
}
