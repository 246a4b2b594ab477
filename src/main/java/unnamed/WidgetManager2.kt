/*
 * Routes widget work between background tasks, network requests and a set of optional listener
 * callbacks. Callers attach listeners with the bind methods or the public properties, then call a
 * load or fetch method. Database and task work runs through ThreadUtils.executeByIo, and each
 * result goes to whichever listener is set at delivery time; a null listener is skipped. Click
 * handling weighs the widget's vipStatus against the user's membership to dispatch at once, play a
 * rewarded ad first or open the VIP page, and every dispatch goes through dispatchResult, which
 * picks the listener by dispatchType.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

/**
 * 小部件管理类
 *
 * 管理小部件的列表获取、详情获取、广告展示、VIP验证等
 *
 */
class WidgetManager2 {

    /**
     * The listener fields are read only when a result arrives, so rebinding one between a request
     * and its response sends that response to the new listener.
     */
    var petCallback: PetCallback? = null
    var listCallback: ListCallback? = null
    /**
     * Receives the filtered style list from fetchWidgetList and the dispatch for dispatchType 4.
     */
    var widgetListCallback: AirpodsActivityContract? = null
    var detailCallback: DetailCallback? = null
    var adCallback: AdCallback? = null
    var widgetCallback: WidgetCallback? = null
    /**
     * Put into the request body of each of the four network requests built in this class.
     */
    private val sourceId = 109

    /**
     * 在后台线程中加载指定小部件IDs列表
     */
    fun loadWidgetListAsync(widgetIds: String) {
        // Only hands the ID string and this manager to WidgetListTask; the IDs are not parsed
        // here.
        ThreadUtils.executeByIo(
            WidgetListTask(widgetIds, this)
        )
    }

    /**
     * 在后台线程中从数据库加载小部件配置
     *
     * @param id 小部件ID
     */
    fun loadWidgetById(id: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetConfigEntity>() {
            override fun doInBackground(): WidgetConfigEntity {
                val db = AppWidgetDatabase.instance.configDao()
                val item = db.findById(id)
                // A missing row is turned into an exception so the task ends in onFail instead of
                // onSuccess, with the id appended to the message.
                if (item == null) {
                    throw IllegalStateException(TextCodec.decode("") + id)
                } else {
                    return item
                }
            }

            override fun onSuccess(result: WidgetConfigEntity?) {
                // The nullable signature is guarded, so a null result reaches no listener.
                if (result == null) return
                widgetCallback?.onWidgetLoaded(result)
            }

            // Cancellation reports nothing to any listener.
            override fun onCancel() {

            }

            override fun onFail(t: Throwable?) {
                // A database miss reports 0, while a failed fetchWidgetDetailByCode request
                // reports -1, so the listener can tell the two apart.
                widgetCallback?.onPreviewDone(0)
            }
        })
    }

    // ==================== 小部件点击处理 ====================

    /**
     * 确定点击的小部件后进行VIP验证
     *
     * @param activity 上下文
     * @param widget 小部件配置
     * @param widgetInfo 小部件信息Bean
     * @param dispatchType 分发类型
     */
    fun handleWidgetClick(
        activity: Activity,
        widget: WidgetConfigEntity? = null,
        widgetInfo: WidgetInfoBean? = null,
        dispatchType: Int
    ) {
        // 进行VIP验证
        val vipStatus = widget?.vipStatus ?: widgetInfo?.vipStatus ?: 2
        // The event object is built before the VIP decision but is used only by the ad dialog and
        // the VIP page. For dispatchType 3 it carries widgetInfo with actionType 12; otherwise it
        // prefers widget over widgetInfo with actionType 13. When both inputs are null, vipStatus
        // above falls back to 2 and the click dispatches at once.
        val sensor = if (dispatchType == 3) {
            EventHelper().apply {
                bean = widgetInfo
                actionType = 12
                fromPage = TextCodec.decode("")
            }
        } else {
            EventHelper().apply {
                bean = widget ?: widgetInfo
                actionType = 13
                fromPage = TextCodec.decode("")
            }
        }
        // A basic VIP skips both the ad and the VIP-page checks, whatever the widget's vipStatus.
        val isPremium = AppConfigHelper.isBasicVip()

        when {
            // 用户是VIP 或 vipStatus为2，直接分发
            isPremium || vipStatus == 2 -> {
                dispatchResult(dispatchType)
            }
            // 广告模式 - 观看广告后分发
            vipStatus == 0 -> {
                // When NewAppWidgetManager is disabled, a confirmation dialog is shown before the
                // ad; when it is enabled, the ad plays directly.
                if (!NewAppWidgetManager.isEnabled()) {
                    // 先弹窗，确认后展示广告
                    showAdThenDispatch(activity, widget, widgetInfo, sensor, dispatchType)
                } else {
                    showRewardAd(activity, widget, widgetInfo, dispatchType)
                }
            }
            // VIP模式 - 跳转到VIP页面
            vipStatus == 1 -> {
                // vipStatus 1 relies on a separate premium check, so a basic VIP is already
                // handled above and a non-premium user is sent to the VIP page with the event
                // object.
                if (AppConfigHelper.isPremiumUser()) {
                    dispatchResult(dispatchType)
                } else {
                    VipRouter.navigateToVip(activity, sensor)
                }
            }
        }
    }

    private fun showAdThenDispatch(
        activity: Activity,
        widget: WidgetConfigEntity?,
        widgetInfo: WidgetInfoBean?,
        sensor: EventHelper,
        dispatchType: Int
    ) {
        // The ad starts only when the dialog calls onPlayAd; if the dialog never calls it, nothing
        // is dispatched.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, sensor, object : PlayAdCallback {
            override fun onPlayAd() {
                showRewardAd(activity, widget, widgetInfo, dispatchType)
            }
        })
    }

    private fun showRewardAd(
        activity: Activity,
        widget: WidgetConfigEntity?,
        widgetInfo: WidgetInfoBean?,
        dispatchType: Int
    ) {
        // The progress bar shown here is hidden again only in the onPause and onStop callbacks
        // below.
        AppConfigHelper.showProgressBar(TextCodec.decode(""), 1, activity)

        // Example: dispatchType 3, the petCallback route, uses AD_44025; 2, 4 or any other value
        // uses AD_44029.
        val adCode = if (dispatchType == 3) AdTag.AD_44025 else AdTag.AD_44029
        AdSlot2.Builder(adCode)
            .setShowOnLoad()
            .setAdView(AdContainer())
            .setListener(object : LifecycleAdapter() {
                override fun onPause(n: AdSlot2) {
                    // 隐藏提示框
                    AppConfigHelper.hideProgressBar(activity)
                }

                // onResume, onStop and onCreate each call dispatchResult, so the listener is
                // notified once for every one of these events that fires.
                override fun onResume(n: AdSlot2) {
                    dispatchResult(dispatchType)
                }

                override fun onStop(n: AdSlot2) {
                    // 隐藏提示框
                    AppConfigHelper.hideProgressBar(activity)
                    dispatchResult(dispatchType)
                }

                override fun onCreate(n: AdSlot2) {
                    dispatchResult(dispatchType)
                }
            })
            .build().show(activity)
    }

    /**
     * Each listener receives the same number it was chosen by. Example: dispatchType 5 falls to
     * the else branch and calls widgetCallback.onActionSelected(5).
     */
    private fun dispatchResult(dispatchType: Int) {
        when (dispatchType) {
            2 -> adCallback?.onWidgetAdded(2)
            3 -> petCallback?.onSettingsConfirmed(3)
            4 -> widgetListCallback?.showPermissionDialog(4)
            else -> widgetCallback?.onActionSelected(dispatchType)
        }
    }

    // ==================== 详情获取相关 ====================

    /**
     * 获取小部件详情信息
     *
     * @param widget 小部件配置
     */
    fun requestWidgetDetail(widget: WidgetConfigEntity) {
        // WidgetDetailTask gets this manager along with the widget and runs on the IO pool.
        ThreadUtils.executeByIo(
            WidgetDetailTask(widget, this)
        )
    }

    fun loadWidgetForType(widget: WidgetConfigEntity, type: Int) {
        // Same pattern as requestWidgetDetail, with the extra type value passed to WidgetTypeTask.
        ThreadUtils.executeByIo(
            WidgetTypeTask(widget, this, type)
        )
    }

    /**
     * 根据widgetCode获取小部件详情信息
     *
     * @param widgetCode 小部件编码
     */
    fun fetchWidgetDetailByCode(widgetCode: String) {
        // The body holds the constant 1, the given widgetCode and sourceId under encoded keys.
        val reqParam = JSONObject()
        reqParam.put(TextCodec.decode(""), 1)
        reqParam.put(TextCodec.decode(""), widgetCode)
        reqParam.put(TextCodec.decode(""), sourceId)
        val eventReporter = EventReporter()
        eventReporter.reportEvent20(reqParam, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                widgetCallback?.onPreviewDone(-1)
            }

            override fun onSuccess(json: JSONObject?) {
                // The DTO is parsed from one string field of the response; a null response leaves
                // it null, and nothing is delivered.
                val detailDto = json?.let {
                    GsonUtils.fromJson(
                        it.optString(TextCodec.decode("")),
                        WidgetDetailInfoDto::class.java
                    )
                }

                val widgetInfoBean = detailDto?.widgetInfoList

                // onWidgetListLoaded is called only when both the listener and the parsed list are
                // non-null.
                widgetCallback?.let { callback ->
                    widgetInfoBean?.let {
                        callback.onWidgetListLoaded(it)
                    }
                }
            }
        })
    }

    // ==================== 列表获取相关 ====================

    /**
     * 获取小部件列表
     */
    fun fetchWidgetList() {
        // Unlike fetchWidgetListByCode, the code value here is fixed by an encoded constant.
        val reqParam = JSONObject()
        reqParam.put(TextCodec.decode(""), TextCodec.decode(""))
        reqParam.put(TextCodec.decode(""), sourceId)
        val eventReporter = EventReporter()

        eventReporter.requestWidgetData(reqParam, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // Failure is reported to petCallback, and widgetListCallback receives nothing.
                petCallback?.onLoadFailed()
            }

            override fun onSuccess(json: JSONObject?) {
                val widgetListDto = json?.let {
                    GsonUtils.fromJson(
                        it.optString(TextCodec.decode("")),
                        WidgetListDto::class.java
                    )
                }

                val dataList = ArrayList<WidgetStyleConfig>()
                val widgetInfoBeanList = widgetListDto?.widgetInfoList ?: emptyList()

                // Only the first group's widgetList is read; any later groups are ignored.
                if (widgetInfoBeanList.isNotEmpty()) {
                    widgetInfoBeanList[0].widgetList?.forEach {
                        val widgetCode = it.widgetCode

                        var style: AirpodsStyleEnum? = null
                        // Each widget is matched by a linear scan for an equal widgetCode, and the
                        // first match wins. Example: three widgets, one with an unknown code, give
                        // two configs.
                        for (e in AirpodsStyleEnum.values()) {
                            if (widgetCode == e.widgetCode) {
                                style = e
                                break
                            }
                        }
                        if (style != null) {
                            val config = WidgetStyleConfig(it, style)
                            dataList.add(config)
                        }

                    }
                }

                // The list is delivered even when empty, for instance after a null response or
                // when no code matches.
                widgetListCallback?.let { callback ->
                    callback.onWidgetListLoaded(dataList)
                }
            }
        })
    }

    /**
     * 获取灵动岛宠物列表
     */
    fun fetchIslandPets() {
        val reqParam = JSONObject()
        reqParam.put(TextCodec.decode(""), TextCodec.decode(""))
        reqParam.put(TextCodec.decode(""), sourceId)
        val eventReporter = EventReporter()

        eventReporter.requestWidgetData(reqParam, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // On failure the listener gets onLoadFailed and then a one-element list holding
                // only the default pet.
                petCallback?.onLoadFailed()
                val defaultList = ArrayList<IslandPetBean>()
                defaultList.add(0, IslandPetBean.createDefault())
                petCallback?.onPetsLoaded(defaultList)
            }

            override fun onSuccess(json: JSONObject?) {
                val widgetListDto = json?.let {
                    GsonUtils.fromJson(
                        it.optString(TextCodec.decode("")),
                        WidgetListDto::class.java
                    )
                }

                val petList = ArrayList<IslandPetBean>()
                val defaultPet = IslandPetBean.createDefault()
                // The default pet always sits at index 0, so a successful response with no
                // matching codes still yields a list of size one.
                petList.add(0, defaultPet)
                val widgetInfoBeanList = widgetListDto?.widgetInfoList ?: emptyList()

                if (widgetInfoBeanList.isNotEmpty()) {
                    widgetInfoBeanList[0].widgetList?.forEach {
                        // A null code is looked up as an empty string, and entries that resolve to
                        // IslandPetEnum.Null are built but dropped.
                        val widgetCode = it.widgetCode ?: ""
                        val pet = IslandPetLookup.findByWidgetCode(widgetCode)
                        val bean = IslandPetBean()
                        bean.pet = pet
                        bean.widgetInfoBean = it

                        if (pet != IslandPetEnum.Null) {
                            petList.add(bean)
                        }
                    }
                }

                petCallback?.let { callback ->
                    callback.onPetsLoaded(petList)
                }
            }
        })
    }

    /**
     * 根据编码获取小部件列表
     */
    fun fetchWidgetListByCode(code: String = "") {
        val reqParam = JSONObject()
        // With the default empty code, the request is sent with an empty value under this key.
        reqParam.put(TextCodec.decode(""), code)
        reqParam.put(TextCodec.decode(""), sourceId)
        val eventReporter = EventReporter()

        eventReporter.requestWidgetData(reqParam, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val widgetListDto = json?.let {
                    GsonUtils.fromJson(
                        it.optString(TextCodec.decode("")),
                        WidgetListDto::class.java
                    )
                }

                // Here the whole DTO is passed on, not just the first group's widgets.
                if (widgetListDto != null) {
                    detailCallback?.onWidgetListLoaded(widgetListDto)
                }
            }

            // Failures are ignored, so detailCallback hears nothing when the request fails.
            override fun onFailure(json: JSONObject?) {}
        })
    }

    fun loadPetsByCode(widgetCode: String) {
        // PetsLoadTask receives the code and this manager and runs on the IO pool.
        ThreadUtils.executeByIo(
            PetsLoadTask(widgetCode, this)
        )
    }

    fun loadWidgetForCode(widget: WidgetConfigEntity, fromCode: String) {
        // WidgetCodeTask receives the widget, the source code and this manager.
        ThreadUtils.executeByIo(
            WidgetCodeTask(widget, fromCode, this)
        )
    }

    /** Stores a widget chosen on the super widget page (or finds it stored) and hands the stored row to the page to add */
    fun saveMyWidget(widget: WidgetConfigEntity) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<WidgetConfigEntity?>() {
            // saveOrUpdate returns the stored row or null, and a null result means
            // adCallback.addWidget is not called.
            override fun doInBackground(): WidgetConfigEntity? = AppWidgetDatabase.instance.configDao().saveOrUpdate(widget)

            override fun onSuccess(result: WidgetConfigEntity?) {
                if (result != null) adCallback?.addWidget(result)
            }
        })
    }

    fun prefetchWidget(widget: WidgetConfigEntity) {
        // WidgetPrefetchTask runs on the IO pool with the widget and this manager.
        ThreadUtils.executeByIo(
            WidgetPrefetchTask(widget, this)
        )
    }

    // ==================== Setter方法 ====================

    fun bindPet(x: PetCallback) {
        // Each bind method is the same as assigning the matching public property; a later call
        // replaces the earlier listener.
        petCallback = x
    }

    fun bindListener(x: ListCallback) {
        listCallback = x
    }

    fun bindDetail(x: DetailCallback) {
        detailCallback = x
    }

    fun bindAd(x: AdCallback) {
        adCallback = x
    }

    fun bindWidget(x: WidgetCallback) {
        widgetCallback = x
    }

    fun bindWidgetList(x: AirpodsActivityContract) {
        widgetListCallback = x
    }
}
