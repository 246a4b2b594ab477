/*
 * Keeps the app's home-screen widgets in step with a local widget database. Each host widget id is
 * paired with a stored record and its config, and the record is watched through LiveData. Whenever
 * the record changes, the widget is redrawn through an adapter cached per id. initialize
 * reconciles the database with the ids that six providers report, then builds throwaway adapters
 * for host ids with no record. Pin, bind, update and delete calls arrive through the public entry
 * points. Two maps keyed by host widget id, appWidgetHandlers and observers, carry the shared
 * state, and services are started or stopped as widgets come and go.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.monitor.DeviceStatusMonitor
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget12Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget21Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget44Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget46Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import com.dalritro.pipi.wallpaper.widget_new.step.StepService
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.utils.distinctUntilChanged
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic
import unnamed.BaseWidgetAdapter
import unnamed.Logger
import unnamed.ShortcutWidgetProvider
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetRecord

object NewAppWidgetManager {
    /**
     * Set only on the last line of initialize, so an exception part way through leaves it false
     * and the next call repeats the whole reconciliation.
     */
    private var initialized = false

    @JvmStatic
    fun refreshDeviceStatus() {
        // Goes through the lazy monitor, so a call before initialize builds the monitor without
        // registering it.
        deviceStatusMonitor.refresh()
    }

    /** Creates records for home-screen widgets that have none yet, refreshes them once and releases their adapters. */
    private fun refreshDefaultAppWidget(
        context: Context,
        category: String,
        existsWidgets: List<WidgetRecord>,
        widgetIds: IntArray
    ) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Indexing records by host id turns the membership test below into a map lookup; if two
        // records share an id, associateBy keeps the last one.
        val existsWidgetIds = existsWidgets.associateBy { it.appWidgetId }
        // Keeps only ids the host reports but the database lacks; for example, host ids [5, 7, 9]
        // with a record for 7 leave [5, 9].
        val newWidgetIds = widgetIds.filter {
            existsWidgetIds[it] == null
        }
        Logger.log(
            LOG_TAG,
            TextCodec.decode("") + category + TextCodec.decode("") +
                newWidgetIds.asSequence().map { it.toString() }.joinToString(TextCodec.decode(""))
        )
        // One config object serves the whole batch, so every new id gets the same myWidgetId;
        // neither this config nor the WidgetRecord is written to the database here.
        val record = WidgetConfigEntity(category = category)
        val now = System.currentTimeMillis()
        newWidgetIds.forEach {
            val widgetRecord = WidgetRecord(
                appWidgetId = it,
                myWidgetId = record.id,
                updateTime = now
            )
            // Attaching the observer first means a record inserted later for this id (for example
            // by bindWidget) triggers a full updateAppWidget.
            listenDesktopAppWidget(context, appWidgetManager, widgetRecord.appWidgetId)
            // The when has only an else branch, so every category gets a ShortcutWidgetProvider.
            val handler: BaseWidgetAdapter = when (category) {
                else -> {
                    ShortcutWidgetProvider(it, record)
                }
            }
            // The adapter is started, draws once and is stopped at once, and it never enters
            // appWidgetHandlers, so dispatchIntent ignores these ids until a stored record gets a
            // cached adapter.
            handler.start()
            handler.refreshWidget(context, appWidgetManager, widgetRecord, record)
            handler.stop()
        }
    }

    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        // Returns silently when either the widget row or its config row is missing, so a host id
        // with no database row is never drawn by this method.
        val widget =
            AppWidgetDatabase.instance.widgetDao().findById(widgetId) ?: return
        val record = AppWidgetDatabase.instance.configDao().findById(widget.myWidgetId)
            ?: return
        // The adapter is built and started only on the first update for an id and is reused
        // afterwards; onDeleted is where it is stopped and dropped.
        val handler = appWidgetHandlers[widgetId] ?: run {
            val handler = BaseWidgetAdapter.AdapterFactory.createAdapter(context, widget, record)
            handler.start()
            appWidgetHandlers[widgetId] = handler
            handler
        }
        Tag.log(TextCodec.decode("") + handler, LOG_TAG)
        handler.refreshWidget(context, appWidgetManager, widget, record)
    }

    private fun listenDesktopAppWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        // binding is a var that the observer lambda captures; it is reassigned below, so the logs
        // inside the lambda print the new binding rather than the old one.
        var binding: ObserverBinding? = observers[widgetId]
        // Removing any earlier binding first keeps at most one forever-observer per id, so
        // repeated onAppWidgetsUpdated calls do not stack redraws.
        binding?.stop()
        observers.remove(widgetId)
        val liveData = AppWidgetDatabase.instance.widgetDao()
            .observeById(widgetId)
            .distinctUntilChanged()
        val observer = Observer<WidgetRecord> {
            // A null emission means the DAO found no row for this id, for example after deletion;
            // it is only logged.
            if (it == null) {
                Logger.log(TextCodec.decode(""), TextCodec.decode(""))
                Logger.log(
                    TextCodec.decode(""),
                    TextCodec.decode("") + widgetId + TextCodec.decode("") + binding
                )
                return@Observer
            }
            Logger.log(TextCodec.decode(""), TextCodec.decode(""))
            Logger.log(
                TextCodec.decode(""),
                TextCodec.decode("") + it.appWidgetId + TextCodec.decode("") +
                    widgetId + TextCodec.decode("") + binding.toString()
            )
            // Guards against a record for another id; the redraw then reads fresh rows through the
            // DAOs instead of using the emitted value.
            if (it.appWidgetId == widgetId) {
                updateAppWidget(context, appWidgetManager, widgetId)
            }
        }
        binding = ObserverBinding(liveData, observer)
        Logger.log(LOG_TAG, TextCodec.decode(""))
        Logger.log(LOG_TAG, TextCodec.decode("") + widgetId + TextCodec.decode("") + binding)
        // observeForever has no lifecycle owner, so the observer stays until stop() is called,
        // which happens only here on replacement and in onDeleted.
        binding.start()
        observers[widgetId] = binding
    }

    fun requestPinAppWidget(context: Context, config: WidgetConfigEntity): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(MainApplication.instance)
        // Returns false below API 26 or when the launcher cannot pin; true means only that the
        // request was sent, not that the user placed the widget.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported) {
            // The category picks the provider class; any category not matched falls back to
            // AppWidget22Provider.
            val providerClass = when (config.category) {
                TextCodec.decode("") -> AppWidget42Provider::class.java
                TextCodec.decode("") -> AppWidget44Provider::class.java
                TextCodec.decode("") -> AppWidget46Provider::class.java
                TextCodec.decode("") -> AppWidget21Provider::class.java
                TextCodec.decode("") -> AppWidget12Provider::class.java
                else -> AppWidget22Provider::class.java
            }
            val provider = ComponentName(context, providerClass)
            val intent = Intent(context, PinAppWidgetReceiver::class.java)
            // The config's code and id travel in the callback intent so that PinAppWidgetReceiver
            // can link the config to the id the launcher assigns.
            intent.putExtra(TextCodec.decode(""), config.code)
            intent.putExtra(TextCodec.decode(""), config.id)
            intent.action = TextCodec.decode("")
            // The fixed request code 20000 with FLAG_UPDATE_CURRENT makes every pin request reuse
            // one PendingIntent, so a newer request replaces the extras of an earlier one.
            appWidgetManager.requestPinAppWidget(
                provider,
                null,
                PendingIntent.getBroadcast(context, 20000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            )
            return true
        }
        return false
    }

    fun bindWidget(configId: Int, appWidgetId: Int) {
        val database = AppWidgetDatabase.instance
        // Inserts only when the config exists; an unknown configId does nothing. An insert reaches
        // any observer already attached for appWidgetId.
        if (database.configDao().findById(configId) != null) {
            val widgetRecord = WidgetRecord(
                appWidgetId = appWidgetId,
                myWidgetId = configId,
                updateTime = System.currentTimeMillis()
            )
            database.widgetDao().insert(widgetRecord)
        }
    }

    fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            val database = AppWidgetDatabase.instance
            // Ids without a row are skipped entirely, so their observer and cached adapter, if
            // any, are kept.
            val widget = database.widgetDao().findById(widgetId) ?: continue
            database.widgetDao().delete(widget)
            observers[widgetId]?.stop()
            observers.remove(widgetId)
            appWidgetHandlers.remove(widgetId)?.stop()
        }
        // Services stop only once no widget rows remain at all, not after each deletion.
        if (AppWidgetDatabase.instance.widgetDao().findAll().isEmpty()) {
            stopServices(context)
        }
    }

    fun onWidgetPinned(context: Context, config: WidgetConfigEntity, appWidgetId: Int): Boolean {
        // Always returns true, whether or not bindWidget found the config.
        bindWidget(config.id, appWidgetId)
        return true
    }

    fun onAppWidgetsUpdated(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // A null context or manager aborts before services start; a null id array skips observers
        // but still starts services.
        if (context == null) return
        if (appWidgetManager == null) return
        appWidgetIds?.forEach {
            // Only observers are attached here; the redraw happens when the observed record emits.
            listenDesktopAppWidget(context, appWidgetManager, it)
        }
        startServices(context)
    }

    fun onDisabled(context: Context) {
    }

    fun isEnabled(): Boolean {
        return true
    }

    private fun startServices(context: Context) {
        // Exceptions from startService are printed and swallowed; because both starts share this
        // try, a failure for WidgetService also skips the step service.
        try {
            context.startService(Intent(context, WidgetService::class.java))
            startStepService(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startStepService(context: Context) {
        // Has its own try so initialize can start the step service without WidgetService.
        try {
            context.startService(Intent(context, StepService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopServices(context: Context) {
        context.stopService(Intent(context, WidgetService::class.java))
        context.stopService(Intent(context, StepService::class.java))
    }

    fun dispatchIntent(context: Context, intent: Intent) {
        // The id defaults to 0 when the extra is absent; intents for ids without a cached adapter
        // are dropped.
        val widgetId = intent.getIntExtra(TextCodec.decode(""), 0)
        val handler = appWidgetHandlers[widgetId] ?: return
        handler.dispatchReceive(context, intent)
    }

    /**
     * As a data class it compares by liveData and observer; start and stop must be called on the
     * same pair to remove the observer.
     */
    data class ObserverBinding(
        val liveData: LiveData<WidgetRecord>,
        val observer: Observer<WidgetRecord>
    ) {
        fun start() {
            liveData.observeForever(observer)
        }

        fun stop() {
            liveData.removeObserver(observer)
        }
    }

    fun initialize(context: Context) {
        if (initialized) return
        // The monitor is registered before any widget work, so status-driven adapters can read
        // deviceStatus during the first draws.
        deviceStatusMonitor.register(context)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val existsWidgets = AppWidgetDatabase.instance.widgetDao().findAll()
        Logger.log(LOG_TAG, TextCodec.decode(""))
        Logger.log(
            LOG_TAG,
            TextCodec.decode("") +
                existsWidgets.asSequence().map { it.appWidgetId }.joinToString(TextCodec.decode(""))
        )
        // Collects every id that the host currently assigns to any of the six providers.
        var realExistsWidgetIds = mutableListOf<Int>()
        var providerWidgetIdsMapping = mapOf(
            AppWidget12Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget12Provider::class.java
                )
            ),
            AppWidget21Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget21Provider::class.java
                )
            ),
            AppWidget22Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget22Provider::class.java
                )
            ),
            AppWidget42Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget42Provider::class.java
                )
            ),
            AppWidget44Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget44Provider::class.java
                )
            ),
            AppWidget46Provider::class.java to appWidgetManager.getAppWidgetIds(
                ComponentName(
                    context, AppWidget46Provider::class.java
                )
            )
        )
        providerWidgetIdsMapping.keys.forEach {
            val widgetIds = providerWidgetIdsMapping[it] ?: return@forEach
            realExistsWidgetIds.addAll(widgetIds.toList())
        }
        Logger.log(LOG_TAG, TextCodec.decode(""))
        Logger.log(
            LOG_TAG,
            TextCodec.decode("") + realExistsWidgetIds.joinToString(separator = TextCodec.decode(""))
        )
        // Rows whose id the host no longer knows are deleted; for example, rows [3, 4, 8] with
        // host ids [3, 8] delete only 4.
        val needRemoveWidgets = existsWidgets.filterNot {
            it.appWidgetId in realExistsWidgetIds
        }
        needRemoveWidgets.forEach {
            AppWidgetDatabase.instance.widgetDao().delete(it)
        }
        Logger.log(
            LOG_TAG,
            TextCodec.decode("") +
                needRemoveWidgets.asSequence().map { it.appWidgetId }.joinToString(TextCodec.decode(""))
        )
        // Re-read after the cleanup so that only surviving rows get an observer, a cached adapter
        // and a first draw.
        val widgets = AppWidgetDatabase.instance.widgetDao().findAll()
        widgets.forEach {
            listenDesktopAppWidget(context, appWidgetManager, it.appWidgetId)
            updateAppWidget(context, appWidgetManager, it.appWidgetId)
        }
        // Second pass over host ids: ids that already have rows are filtered out inside
        // refreshDefaultAppWidget.
        providerWidgetIdsMapping.keys.forEach {
            val widgetIds = providerWidgetIdsMapping[it] ?: return@forEach
            // AppWidget46Provider has no branch and takes the else literal, so the check below
            // skips its ids.
            val category = when (it) {
                AppWidget12Provider::class.java -> TextCodec.decode("")
                AppWidget21Provider::class.java -> TextCodec.decode("")
                AppWidget22Provider::class.java -> TextCodec.decode("")
                AppWidget42Provider::class.java -> TextCodec.decode("")
                AppWidget44Provider::class.java -> TextCodec.decode("")
                else -> ""
            }
            if (category.isEmpty()) return@forEach
            // Passes widgets, the post-cleanup list, so ids whose rows were just deleted count as
            // new.
            refreshDefaultAppWidget(context, category, widgets, widgetIds)
        }
        // Airpods and step handling start only after all widgets are drawn, and the initialized
        // flag is set last.
        AirpodsManager.instance.startIfConfigured()
        startStepService(context)
        initialized = true
    }

    fun updateWidget(context: Context, category: String, widgetId: Int, updateContext: Int) {
        // Only the listed types redraw; updateContext is not read, and any other category is
        // ignored.
        when (category) {
            WidgetType.Creativity_Fan1_22.code,
            WidgetType.Creativity_Fan2_22.code,
            WidgetType.Creativity_Fan3_22.code,
            WidgetType.Creativity_Record1_22.code,
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Taikongren.code,
            WidgetType.Picture_Shake_Avatar_22.code,
            WidgetType.Picture_Scroll_42.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // The lookup works as a guard, so a widget with no cached adapter is left as it
                // is.
                val handler = appWidgetHandlers[widgetId] ?: return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                updateAppWidget(context, appWidgetManager, widgetId)
            }

            else -> {
                // Nothing
            }
        }
    }

    /** Redraws the desktop widgets that show the saved widget [config] (after its config was saved) */
    fun updateWidget(context: Context, config: WidgetConfigEntity) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Every desktop widget bound to this config id is redrawn, so a config shared by several
        // widgets updates all of them.
        AppWidgetDatabase.instance.widgetDao().findAll().filter { it.myWidgetId == config.id }
            .forEach { updateAppWidget(context, appWidgetManager, it.appWidgetId) }
    }

    fun restartServices(context: Context) {
        // Sends startService again for both services; it never stops them first.
        startServices(context)
    }

    fun loadWidgetsAsync(context: Context) {
        ThreadUtils.executeByIo(object :
            ThreadUtils.Task<List<WidgetRecord>>() {
            // Runs on an IO thread: it loads the configs of the two listed types, then the widget
            // rows bound to those config ids.
            override fun doInBackground(): List<WidgetRecord> {
                val categories = listOf(
                    WidgetType.Super_QuasiObject_46.code,
                    WidgetType.Super_Gossip_46.code
                )
                val database = AppWidgetDatabase.instance
                val myWidgets = database.configDao().findByCodes(categories)
                val widgetDao = database.widgetDao()
                return widgetDao.findByIds(myWidgets.map { it.id })
            }

            // ThreadUtils delivers this back on the main thread; a null result is ignored.
            override fun onSuccess(result: List<WidgetRecord>?) {
                if (result == null) return
                val appWidgetManager = AppWidgetManager.getInstance(context)
                result.forEach { widget ->
                    appWidgetHandlers[widget.appWidgetId] ?: return@forEach
                    updateAppWidget(context, appWidgetManager, widget.appWidgetId)
                }
            }

            override fun onCancel() {
            }

            // Failures and cancellation are ignored, so no widgets refresh when the query throws.
            override fun onFail(t: Throwable?) {
            }
        })
    }

    /**
     * Adapters keyed by host widget id, filled by updateAppWidget and cleared per id in onDeleted.
     */
    private val appWidgetHandlers = ArrayMap<Int, BaseWidgetAdapter>()
    /**
     * Current LiveData binding per host widget id, replaced by listenDesktopAppWidget and removed
     * in onDeleted.
     */
    private val observers = androidx.collection.ArrayMap<Int, ObserverBinding>()
    private val LOG_TAG = TextCodec.decode("")

    /**
     * Synchronized lazy init means concurrent first calls share one monitor.
     */
    private val deviceStatusMonitor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DeviceStatusMonitor() }

    /**
     * Asks the monitor on every read; nothing is cached here.
     */
    val deviceStatus get() = deviceStatusMonitor.currentStatus()
}
