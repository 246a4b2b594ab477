/*
 * Keeps one BaseRemoteViews per home-screen widget id in a synchronized in-memory map, and
 * persists two things through SPUtils: a JSON list of bound widget ids and a single shared
 * WidgetBean as JSON. bindWidget builds a map entry from the stored bean and records the id.
 * initWidgets rebuilds the map from the stored id list when the map is empty. updateWidgets saves
 * a new bean, then rebuilds and refreshes every mapped widget with its customBean, and
 * removeWidget drops an id from both the map and the stored list. addWidgetByApp asks the launcher
 * to pin a new widget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Collections
import unnamed.AnalyticsTracker
import unnamed.CourseDialogLauncher
import unnamed.RemoteViewsFactory
import unnamed.TextCodec

/**
 * 挂件管理器
 * 负责挂件的更新信息和读写
 * 负责挂件的更新
 */
object Widget4DynamicWallpaperManager {

    /**
     * [android.appwidget.AppWidgetProvider]是[android.content.BroadcastReceiver]的扩展，
     * 仅仅用他来处理挂件事件和信息，不直接做挂件的更新。
     * 挂件的更新最终来源于[android.appwidget.AppWidgetManager]。
     * 这里按挂件id维护一份对象，即每个对象应该是与每个挂件唯一绑定的
     */
    private val remoteViewsMap = Collections.synchronizedMap(HashMap<Int,BaseRemoteViews>())

    //保存widgetBean的key
    @JvmField
    val widgetBeanKey = TextCodec.decode("")

    //保存widgetId列表的key
    @JvmField
    val widgetIdsKey = TextCodec.decode("")

    /**
     * 刷新所有挂件
     */
    private fun refreshWidgets(context: Context) {
        // Only delegates to CourseDialogLauncher.showPushWidgetCourse; no entry of remoteViewsMap
        // is rebuilt or refreshed here.
        CourseDialogLauncher.showPushWidgetCourse(context)
    }

    /**
     * 保存挂件id
     */
    private fun saveWidgetId(appWidgetId: Int) {
        val curWidgetId = appWidgetId.toString()
        // Ids are stored as strings, so they are compared in string form: with ["12"] stored,
        // binding 15 writes ["12","15"], while binding 12 again writes nothing.
        var widgetIdString = SPUtils.getInstance().getString(widgetIdsKey)
        if(!TextUtils.isEmpty(widgetIdString)){
            @Suppress("UNCHECKED_CAST")
            val widgetIds = GsonUtils.fromJson<ArrayList<String>>(widgetIdString, GsonUtils.getListType(String::class.java))
            // Skipping known ids keeps the stored list free of duplicates, so restoreWidgets
            // builds each widget once.
            if(!widgetIds.contains(curWidgetId)){
                widgetIds.add(curWidgetId)
                widgetIdString = GsonUtils.toJson(widgetIds)
                SPUtils.getInstance().put(widgetIdsKey, widgetIdString)
            }
        }
        else{
            // A missing or empty value starts a new one-element list instead of parsing.
            val widgetIds = ArrayList<String>()
            widgetIds.add(curWidgetId)
            widgetIdString = GsonUtils.toJson(widgetIds)
            SPUtils.getInstance().put(widgetIdsKey, widgetIdString)
        }
    }

    /**
     * 恢复所有的挂件列表
     */
    private fun restoreWidgets(context: Context) {
        // Restoring only into an empty map means live entries are never replaced by copies built
        // from the stored bean, so repeated calls do nothing.
        if(remoteViewsMap.isEmpty()){
            val widgetIdString = SPUtils.getInstance().getString(widgetIdsKey)
            Tag.log(TextCodec.decode("") + widgetIdString)
            if(!TextUtils.isEmpty(widgetIdString)){
                @Suppress("UNCHECKED_CAST")
                val widgetIds = GsonUtils.fromJson<ArrayList<String>>(widgetIdString, GsonUtils.getListType(String::class.java))
                for(widgetId in widgetIds) {
                    // Entries come from Int.toString in saveWidgetId; a non-numeric entry would
                    // make parseInt throw NumberFormatException.
                    val curWidgetId = Integer.parseInt(widgetId)
                    Tag.log(TextCodec.decode("") + curWidgetId)
                    // loadWidgetBean returns a new object on each call, so setting appWidgetId
                    // here never changes another widget's bean. The restored views are not
                    // refreshed at this point.
                    remoteViewsMap[curWidgetId] = RemoteViewsFactory.createDynamicWallpaper(context, loadWidgetBean().apply {
                        appWidgetId = curWidgetId
                    })
                }
            }
        }
    }

    /**
     * 添加挂件
     */
    fun addWidgetByApp(context: Context, callback:(Int)->Unit = {}) {
        // requestPinAppWidget needs API 26. On older systems, or on ROMs that fail the check
        // below, nothing happens and callback is never invoked.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || TextCodec.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget(context, callback)
            }
        }
    }

    /**
     * 发送挂件添加请求
     */
    private fun requestPinWidget(context: Context, callback:(Int)->Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val designWidgetManager = context.getSystemService(AppWidgetManager::class.java)
            val componentName = ComponentName(context, AppWidgetDynamicWallpaper::class.java)
            // When the launcher cannot pin widgets, the request is skipped and callback is not
            // invoked.
            if (designWidgetManager.isRequestPinAppWidgetSupported) {
                // The broadcast uses PUSH.code as both request code and extra. FLAG_UPDATE_CURRENT
                // makes a matching pending broadcast take these extras.
                designWidgetManager.requestPinAppWidget(componentName, null, PendingIntent.getBroadcast(context, AddWidgetRequestCode.PUSH.code, Intent().apply {
                    `package` = context.packageName
                    action = TextCodec.decode("")
                    putExtra(TextCodec.decode(""), AddWidgetRequestCode.PUSH.code)
                }, PendingIntent.FLAG_UPDATE_CURRENT))
                //去更新埋点
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), mAction = TextCodec.decode(""), mFrom = AddWidgetRequestCode.PUSH.des.toString()))
                // The 200 passed here only means the pin request was sent. The user may still
                // decline it.
                callback.invoke(200)
            }
        }

    }

    /**
     * 初始化挂件数据，从缓存中恢复
     */
    fun initWidgets(context: Context) {
        restoreWidgets(context)
    }

    /**
     * 获取挂件对应的数据名称
     */
    fun getWidgetName(curWidgetId: Int):String{
        // Yields an empty string when the id has no entry or its bean has no name.
        return remoteViewsMap[curWidgetId]?.run { widgetBean?.name } ?: ""
    }

    /**
     * 移除挂件数据
     */
    fun removeWidget(curWidgetId: Int){
        // The map entry is dropped first. The stored list is rewritten only when it actually holds
        // the id.
        remoteViewsMap.remove(curWidgetId)
        val widgetIdString = SPUtils.getInstance().getString(widgetIdsKey)
        if(!TextUtils.isEmpty(widgetIdString)){
            @Suppress("UNCHECKED_CAST")
            val widgetIds = GsonUtils.fromJson<ArrayList<String>>(widgetIdString, GsonUtils.getListType(String::class.java))
            val curWidgetIdString = curWidgetId.toString()
            if(widgetIds.contains(curWidgetIdString)){
                widgetIds.remove(curWidgetIdString)
                SPUtils.getInstance().put(widgetIdsKey, GsonUtils.toJson(widgetIds))
            }
        }
    }

    /**
     * 更新挂件内容
     */
    fun updateWidgets(context: Context, widgetBean: WidgetBean) {
        Tag.log(TextCodec.decode(""))
        // The bean is saved before the empty check, so later binds and restores use it even when
        // no widget is live.
        saveWidgetBean(widgetBean)
        if(remoteViewsMap.isNullOrEmpty())return
        // Assigning to an existing key replaces the value without a structural change, so the
        // iteration over keys goes on.
        for (curWidgetId in remoteViewsMap.keys) {
            Tag.log(TextCodec.decode("") + curWidgetId)
            if(remoteViewsMap[curWidgetId] != null) {
                Tag.log(TextCodec.decode("") + remoteViewsMap[curWidgetId]?.widgetBean)
                remoteViewsMap[curWidgetId]?.run {
                    // Each widget keeps its own bean and takes only customBean from the argument.
                    // Other fields of the new bean reach widgets only through the saved copy on
                    // later binds or restores.
                    val bean = this.widgetBean
                    bean.appWidgetId = curWidgetId
                    bean.customBean = widgetBean.customBean
                    // The old views object is replaced by a new one, and refreshAllViews pushes it
                    // to the widget.
                    remoteViewsMap[curWidgetId] = RemoteViewsFactory.createDynamicWallpaper(context, bean).apply {
                        refreshAllViews()
                    }
                }
            }
        }
    }

    /**
     * 保存小组件的内容信息
     */
    fun saveWidgetBean(widgetBean: WidgetBean){
        val widgetBeanString = GsonUtils.toJson(widgetBean)
        SPUtils.getInstance().put(widgetBeanKey, widgetBeanString)
    }

    /**
     * 从缓存中恢复挂件信息到操作列表中
     * 挂件已存在，则刷新挂件
     * 如果挂件不存在，则添加
     */
    fun bindWidget(context: Context, curWidgetId: Int) {
        when{
            // A known id is only refreshed. Its bean is not reloaded and its id is not saved
            // again.
            remoteViewsMap.containsKey(curWidgetId)->{
                remoteViewsMap[curWidgetId]?.refreshAllViews()
            }
            else->{
                // A new id gets views built from the stored bean and is refreshed at once. The id
                // is then persisted so restoreWidgets can rebuild it later.
                remoteViewsMap[curWidgetId] = RemoteViewsFactory.createDynamicWallpaper(context,
                    loadWidgetBean().apply {
                        appWidgetId = curWidgetId
                        Tag.log(TextCodec.decode("") + this.appWidgetId)
                    }).apply {
                    refreshAllViews()
                }
                saveWidgetId(curWidgetId)
            }
        }
    }

    /**
     * 读取缓存中的挂件信息
     */
    fun loadWidgetBean(): WidgetBean {
        // A default WidgetBean is returned when nothing is stored or the JSON fails to parse. The
        // exception is logged and not rethrown.
        var widgetBean = WidgetBean()
        val widgetBeanString = SPUtils.getInstance().getString(widgetBeanKey)
        if(!TextUtils.isEmpty(widgetBeanString)){
            try {
                widgetBean = GsonUtils.fromJson(widgetBeanString, WidgetBean::class.java)
            }catch (e: Exception){
                Tag.log(TextCodec.decode(""))
            }
        }
        return widgetBean
    }
}
