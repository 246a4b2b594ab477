/*
 * Keeps the desktop island's settings and runtime state in one process-wide singleton. Persisted
 * flags, scale, offsets, pet unlocks and the serialized island bean go through SPUtils, while the
 * binder, context, views, receiver and timer are held only in memory. startIsland binds
 * DesktopIslandServices, registers a broadcast receiver and starts a repeating timer. The receiver
 * and the foreground-app callback then drive the service binder through show() or removeViews().
 * inflateBackgroundView stores its root weakly, so later type switches, pet changes and timer
 * ticks update that same view, and every view update does nothing before it is set or once it is
 * gone.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import unnamed.IslandPetLookup
import unnamed.TextCodec

object DesktopIslandManager {
    /**
     * Preference keys come from TextCodec when the object is initialized; each getter and setter
     * pair below must use the same key, or a stored value reads back as its default.
     */
    private val beanKey =TextCodec.decode("")
    private val keyPlaceholder = TextCodec.decode("")
    private val islandEnabledKey =TextCodec.decode("")
    private val hintShownKey =TextCodec.decode("")
    private val chargeSwitchKey =TextCodec.decode("")
    private val autoShowKey =TextCodec.decode("")
    private val scaleKey =TextCodec.decode("")
    private val xKey =TextCodec.decode("")
    private val yKey =TextCodec.decode("")

    private val typeIndexKey =TextCodec.decode("")

    /**
     * 最后一次激活的宠物
     */
    private val lastPetKey =TextCodec.decode("")

    /**
     * 已解锁宠物前缀
     */
    private val petKeyPrefix =TextCodec.decode("")

    /**
     * Held weakly so the singleton does not keep the binder, context or inflated root alive; each
     * use must tolerate get() returning null, and then calls such as show() are skipped.
     */
    private var binderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null
    private var contextRef: WeakReference<Context>? = null
    /**
     * These flags are changed only through the battery receiver or their setters and are not
     * persisted, so both start false after every process start.
     */
    private var dateVisible: Boolean = false
    private var chargingActive: Boolean = false
    private var rootViewRef: WeakReference<ViewGroup>? = null
    /**
     * Kept so initBatteryListener can unregister the previous receiver before registering a new
     * one when startIsland runs again.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    private var refreshTimer: Timer? = null

    /**
     * Passed to bindService in bindIslandService; the received IBinder is cast to
     * DesktopIslandBinder, so a binder of any other type would throw ClassCastException here.
     */
    private var serviceConnection: ServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                Tag.log(TextCodec.decode(""))
                binderRef = WeakReference(service as DesktopIslandServices.DesktopIslandBinder)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                Tag.log(TextCodec.decode(""))

            }
        }

    /**
     * Serializes the whole bean to JSON under one key; getIslandBean reverses it and returns null
     * when nothing is stored, so inflateBackgroundView then keeps the layout's own scale and
     * position.
     */
    fun saveIslandBean(deskTopIsLandBean: DesktopIsLandBean) {
        val json = GsonUtils.toJson(deskTopIsLandBean)
        SPUtils.getInstance().put(beanKey, json)
    }

    fun getIslandBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(beanKey)
        var bean: DesktopIsLandBean? = null
        if (!TextUtils.isEmpty(json)) {
            bean = GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        }
        return bean
    }

    fun isIslandEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(islandEnabledKey, false)
    }

    /**
     * Defaults differ: the island stays off until enableIsland, while the hint, charge switch and
     * auto show read true until they are explicitly turned off.
     */
    fun isHintShown(): Boolean {
        return SPUtils.getInstance().getBoolean(hintShownKey, true)
    }

    fun isChargeSwitchOn(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeSwitchKey, true)
    }

    fun isAutoShow(): Boolean {
        return SPUtils.getInstance().getBoolean(autoShowKey, true)
    }

    /**
     * The Null pet counts as owned without a lookup; any other pet is owned only after setPetOwned
     * wrote true under the prefix plus its petId.
     */
    fun isPetOwned(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) {
            return true
        }
        return SPUtils.getInstance()
            .getBoolean(petKeyPrefix + pet.petId, false)
    }

    fun setPetOwned(pet: IslandPetEnum) {
        SPUtils.getInstance()
            .put(petKeyPrefix + pet.petId, true)
    }

    fun enableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, true)
    }
    fun disableIsland() {
        SPUtils.getInstance().put(islandEnabledKey, false)
    }
    fun clearHintShown() {
        SPUtils.getInstance().put(hintShownKey, false)
    }
    fun enableChargeSwitch() {
        SPUtils.getInstance().put(chargeSwitchKey, true)
    }
    fun disableChargeSwitch() {
        SPUtils.getInstance().put(chargeSwitchKey, false)
    }
    fun enableAutoShow() {
        SPUtils.getInstance().put(autoShowKey, true)
    }
    fun disableAutoShow() {
        SPUtils.getInstance().put(autoShowKey, false)
    }

    fun setHintShown() {
        SPUtils.getInstance().put(hintShownKey, true)
    }

    /**
     * Scale and both offsets default to 0.5 when unset; they are stored apart from the bean's
     * scale, x and y, which are what inflateBackgroundView applies.
     */
    fun getScale(): Float {
        return SPUtils.getInstance().getFloat(scaleKey, 0.5f)
    }

    fun setScale(value: Float) {
        SPUtils.getInstance().put(scaleKey, value)
    }

    fun getXOffset(): Float {
        return SPUtils.getInstance().getFloat(xKey, 0.5f)
    }

    fun setXOffset(value: Float) {
        SPUtils.getInstance().put(xKey, value)
    }

    fun getYOffset(): Float {
        return SPUtils.getInstance().getFloat(yKey, 0.5f)
    }

    fun setYOffset(value: Float) {
        SPUtils.getInstance().put(yKey, value)
    }

    fun getBinderRef(): WeakReference<DesktopIslandServices.DesktopIslandBinder>? {
        return binderRef
    }

    private fun getBinder(): DesktopIslandServices.DesktopIslandBinder? {
        return getBinderRef()?.get()
    }

    fun getContextRef(): WeakReference<Context>? {
        return contextRef
    }

    fun isDateVisible(): Boolean {
        return dateVisible
    }

    fun isChargingActive(): Boolean {
        return chargingActive
    }

    fun setBinderRef(ref: WeakReference<DesktopIslandServices.DesktopIslandBinder>?) {
        binderRef = ref
    }

    fun setContextRef(ref: WeakReference<Context>?) {
        contextRef = ref
    }

    fun setDateVisible(value: Boolean) {
        dateVisible = value
    }

    fun setCharging(value: Boolean) {
        chargingActive = value
    }

    fun getBatteryReceiver(): BroadcastReceiver? {
        return batteryReceiver
    }

    fun setBatteryReceiver(receiver: BroadcastReceiver?) {
        batteryReceiver = receiver
    }

    fun getRefreshTimer(): Timer? {
        return refreshTimer
    }

    fun setRefreshTimer(timer: Timer?) {
        refreshTimer = timer
    }

    /**
     * Starts as DATE and is not persisted; switchIslandType changes it and applyIslandType reads
     * it.
     */
    private var islandType: DesktopIslandType = DesktopIslandType.DATE

    fun getIslandType(): DesktopIslandType {
        return islandType
    }

    fun setIslandType(type: DesktopIslandType) {
        islandType = type
    }

    /**
     * Does nothing while the island is disabled. A package name containing any of the four decoded
     * fragments calls show() on the binder; any other package except petSkipValue calls
     * removeViews(); petSkipValue itself leaves the island as it is.
     */
    fun onForegroundAppChanged(packageName: String) {
        if (!isIslandEnabled()) {
            return
        }
        if (packageName.contains(TextCodec.decode(""))
            || packageName.contains(TextCodec.decode(""))
            || packageName.contains(TextCodec.decode(""))
            || packageName.contains(TextCodec.decode(""))
        ) {
            triggerBinderAction()
        } else if (packageName != petSkipValue) {
            refreshBinder()
        }
    }

    /**
     * Restarts the island only if it was enabled earlier, so an island left on comes back when the
     * application starts.
     */
    fun attachApplication(application: Application) {
        contextRef = WeakReference(application)
        if (isIslandEnabled()) {
            startIsland(application)
        }
    }

    /**
     * Persists the enabled flag before starting, so attachApplication also starts the island on
     * later launches.
     */
    fun openIsland(activity: Activity) {
        enableIsland()
        startIsland(activity.application)
    }

    /**
     * The binder arrives asynchronously after binding; the receiver and timer reach it and the
     * view only through getBinder() and getRootView(), which tolerate null until both exist.
     */
    fun startIsland(application: Application) {
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }

    fun triggerBinderAction() {
        val binder = getBinder()
        binder?.show()
    }

    fun refreshBinder() {
        val binder = getBinder()
        binder?.removeViews()
    }

    fun inflateFloatView(context: Context): ViewGroup {
        // Inflated with a null parent, so the XML root's layout params are not applied until the
        // caller attaches the view.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        val typeLayout = view.findViewById<ViewGroup>(R.id.islandType)
        // Tapping the type area opens DesktopIslandMainActivity with the last saved pet code; the
        // clicked view itself is not used.
        typeLayout?.setOnClickListener { v: View -> onTypeClicked(context, v) }
        return view
    }

    fun inflateBackgroundView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        // Replaces the remembered root, so from now on only this latest background view receives
        // updates.
        rootViewRef = WeakReference(view)
        // Filled before returning so the view shows the current type, pet, date and battery at
        // once instead of waiting for the first timer tick.
        applyIslandType()
        updatePet()
        updateDateAndBattery()
        // Saved bean placement overrides the layout: for example, scale 0.8 shrinks the root to
        // 80% on both axes, and x and y set its position within its parent.
        getIslandBean()?.let {

            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                scaleX = it.scale
                scaleY = it.scale
                x = it.x
                y = it.y
            }

        }
        Tag.log(TextCodec.decode(""))
        return view
    }

    private fun getRootView(): ViewGroup? {
        return rootViewRef?.get()
    }

    private fun onTypeClicked(context: Context, v: View) {
        val pet=getLastPet()
        DesktopIslandMainActivity.startWithCode(context, pet)
    }

    private fun initBatteryListener(application: Application) {
        val receiver = getBatteryReceiver()
        // Unregisters the receiver from a previous start so that repeated startIsland calls do not
        // stack receivers.
        if (receiver != null) {
            application.unregisterReceiver(receiver)
        }
        val filter = IntentFilter()
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        filter.addAction(TextCodec.decode(""))
        // Each broadcast is ignored while the island is disabled or when the intent is null;
        // actions not matched by a branch below do nothing.
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (!isIslandEnabled()) {
                    return
                }
                if (intent == null) {
                    return
                }
                when (intent.action) {
                    // Marks charging and clears the island's views through removeViews(); the next
                    // branch only clears the charging flag.
                    TextCodec.decode("") -> {
                        setCharging(true)
                        Tag.log(TextCodec.decode(""))
                        refreshBinder()
                    }

                    TextCodec.decode("") -> {
                        setCharging(false)
                        Tag.log(TextCodec.decode(""))
                    }

                    // Shows the island only when dateVisible is set and charging is not active.
                    TextCodec.decode("") -> {
                        Tag.log(TextCodec.decode(""))
                        if (isDateVisible() && !isChargingActive()) {
                            triggerBinderAction()
                        }
                    }

                    // Marks the date state visible and, unless charging, asks for CHARGE, which
                    // switchIslandType drops when auto show is off.
                    TextCodec.decode("") -> {
                        setDateVisible(true)
                        if (!isChargingActive()) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }

                    // Clears dateVisible and always returns to DATE, since DATE is never blocked
                    // by the auto-show check.
                    TextCodec.decode("") -> {
                        setDateVisible(false)
                        switchIslandType(DesktopIslandType.DATE)
                    }
                }
            }
        }
        // The only unregister in this object happens at the start of the next initBatteryListener
        // call.
        application.registerReceiver(batteryReceiver, filter)
    }

    /**
     * Only CHARGE is gated by isAutoShow: with auto show off, switchIslandType(CHARGE) leaves both
     * islandType and the views unchanged, while switchIslandType(DATE) always applies.
     */
    fun switchIslandType(type: DesktopIslandType) {
        if (type == DesktopIslandType.CHARGE && !isAutoShow()) {
            return
        }
        islandType = type
        applyIslandType()
    }

    fun setTypeIndex(value: Int) {
        SPUtils.getInstance().put(typeIndexKey, value)
    }

    /**
     * Returns 1 when no index has been stored.
     */
    fun getTypeIndex(): Int {
        return SPUtils.getInstance().getInt(typeIndexKey, 1)
    }

    fun setLastPet(pet: String) {
        SPUtils.getInstance().put(lastPetKey, pet)

    }

    /**
     * Empty when no pet has been saved; updatePet passes this code to IslandPetLookup and hides
     * the animation when it maps to Null.
     */
    fun getLastPet(): String {
        return SPUtils.getInstance().getString(lastPetKey, "")
    }
    /**
     * A Null result makes the Lottie view INVISIBLE, which keeps its space; otherwise the image
     * folder is set before the animation file and playback restarts.
     */
    private fun updatePet() {
        getRootView()?.let {
            val enum = IslandPetLookup.findByWidgetCode(getLastPet())
            if (enum == IslandPetEnum.Null) {
                it.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
            } else {
                it.findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                it.findViewById<LottieAnimationView>(R.id.islandPetLottie).imageAssetsFolder =enum.lottieImageAssets
                it.findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(enum.lottieFileName)
                it.findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }
    /**
     * Writes today's formatted date plus the lunar date into the date panel, and the battery
     * capacity into both the percent text and the progress bar of the charge panel.
     */
    private fun updateDateAndBattery() {
        getRootView()?.let { root ->
            val now = Date()
            val todayStr = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(now)
            val lunarStr = MyAppWidgetHelper.getLunarDate()
            root.findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text =
                "$todayStr $lunarStr"
            // Takes the context from ChargeManager rather than contextRef; if that context or the
            // service is missing, the display falls back to 50, giving "50%" with the bar at 50.
            val contextRef = ChargeManager.contextRef
            val app = contextRef?.get()
            val batteryManager = app?.getSystemService(TextCodec.decode("")) as BatteryManager?
            val percent =
                if (batteryManager == null) 50 else batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            root.findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text =
                "$percent" + "%"
            root.findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress =
                percent
        }
    }

    /**
     * Any type other than CHARGE shows the date panel.
     */
    private fun applyIslandType() {
        when (islandType) {
            DesktopIslandType.CHARGE -> {
                showChargeIsland()
            }
            else -> {
                showDateIsland()

            }

        }

    }

    /**
     * Each show method makes one panel VISIBLE and the other INVISIBLE, so the two panels are
     * never shown together.
     */
    private fun showDateIsland() {
        getRootView()?.let {
            it.findViewById<ViewGroup>(com.lemon.nmbz.R.id.islandTypeDate)?.visibility = View.VISIBLE
            it.findViewById<ViewGroup>(com.lemon.nmbz.R.id.islandTypeCharge)?.visibility = View.INVISIBLE
        }
    }

    private fun showChargeIsland() {
        getRootView()?.let {
            it.findViewById<ViewGroup>(com.lemon.nmbz.R.id.islandTypeCharge)?.visibility = View.VISIBLE
            it.findViewById<ViewGroup>(com.lemon.nmbz.R.id.islandTypeDate)?.visibility = View.INVISIBLE
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; serviceConnection receives the binder later,
     * so getBinder() returns null until then.
     */
    private fun bindIslandService(application: Application) {
        application.bindService(Intent(application, DesktopIslandServices::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * Cancels any earlier timer before creating a new one, so repeated starts keep a single
     * refresh loop. The task runs on the timer's own thread and posts the update to the main
     * thread, where views must be changed.
     */
    private fun initTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer()
        // refreshes the date and battery level every 10 seconds
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                postToMain { updateDateAndBattery() }
            }
        }, 10000, 10000)
    }

    /**
     * Package value for which onForegroundAppChanged neither shows nor clears. It is declared
     * after the functions but is set during object initialization, before any of them can run.
     */
    private val petSkipValue = TextCodec.decode("")

}
