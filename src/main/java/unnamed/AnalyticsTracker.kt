/*
 * Builds property objects for analytics events and sends each event to the app log and to the
 * Sensors Analytics SDK. The first buildParams turns thirteen shared properties into a fresh
 * JSONObject and drops each one that is null, empty or -1. The two larger overloads start from
 * that object and add their own properties through putAll, which drops only nulls. track2 reduces
 * its chains of alternate parameter names to one event name and one JSONObject and passes them to
 * track, which writes the log line and then calls the SDK. No state is kept between calls.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * A Kotlin object, so there is a single instance and no constructor. It holds no fields, and every
 * buildParams call returns a new JSONObject, so events never share properties through this object.
 */
object AnalyticsTracker {
    /**
     * Base builder that both larger overloads call first. A string argument becomes a property
     * only when it is neither null nor empty, and a number only when it differs from -1. Leaving
     * an argument at its default and passing that default explicitly therefore both omit it.
     * Kotlin prefers the candidate with the fewest unspecified defaulted parameters, so a call
     * that names only these thirteen parameters resolves to this form and not to an overload.
     */
    @Suppress("ComplexMethod")
    fun buildParams(
        defaultImpactLayout: String? = "",
        fromType: String? = "",
        categoryId: String? = "",
        wallPaperName: String? = "",
        resource: String? = "",
        location_id: String? = "",
        cnt: Int = -1,
        pageTpl: String? = "",
        pageName: String? = "",
        activePositionId: String? = "",
        fromPage: String? = "",
        useTime: Long = -1L,
        pageId: String? = ""
    ): JSONObject {
        // A new object on each call, returned to the caller. Properties added later by putAll or
        // by the caller stay with this one event.
        val o = JSONObject()
        // isNullOrEmpty treats null and "" alike, so an empty string can never be sent for these
        // string properties. A string of spaces is not empty and is sent as it is.
        if (!defaultImpactLayout.isNullOrEmpty()) {
            // The key comes from TextCodec.decode, which runs again on every put; nothing is
            // cached between calls.
            o.put(TextCodec.decode(""), defaultImpactLayout)
        }
        // Same rule as above. For example, fromType = null and fromType = "" both leave the
        // property out, while fromType = "x" adds it.
        if (!fromType.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), fromType)
        }
        if (!categoryId.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), categoryId)
        }
        if (!wallPaperName.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), wallPaperName)
        }
        if (!resource.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), resource)
        }
        // location_id keeps its underscore form as a parameter name, so named-argument callers
        // must spell it that way.
        if (!location_id.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), location_id)
        }
        // -1 is the unset marker for cnt. cnt = 0 adds a property with value 0, cnt = -1 adds
        // nothing, and cnt = -2 is sent, so a real count of -1 can never be reported.
        if (cnt != -1) {
            // put(String, Int) stores the value as a JSON number, not as text.
            o.put(TextCodec.decode(""), cnt)
        }
        if (!pageTpl.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), pageTpl)
        }
        if (!pageName.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), pageName)
        }
        if (!activePositionId.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), activePositionId)
        }
        if (!fromPage.isNullOrEmpty()) {
            o.put(TextCodec.decode(""), fromPage)
        }
        // Same marker rule for the Long: useTime = 1500L adds 1500, useTime = 0L adds 0, and -1L
        // adds nothing.
        if (useTime != -1L) {
            o.put(TextCodec.decode(""), useTime)
        }
        if (!pageId.isNullOrEmpty()) {
            // JSONObject.put replaces an existing mapping. If two of these decoded keys were
            // equal, the later property would win.
            o.put(TextCodec.decode(""), pageId)
        }
        return o
    }

    /** [buildParams] with the properties that single events add, each under its own name (a JVM method takes at most 255 parameters: the names are split in two groups, each call uses names of one). */
    fun buildParams(
        defaultImpactLayout: String? = "", fromType: String? = "", categoryId: String? = "", wallPaperName: String? = "",
        resource: String? = "", location_id: String? = "", cnt: Int = -1, pageTpl: String? = "", pageName: String? = "",
        activePositionId: String? = "", fromPage: String? = "", useTime: Long = -1L, pageId: String? = "",
        actionType: Any? = null, objectId: Any? = null, btn: Any? = null, page: Any? = null, ct: Any? = null,
        module: Any? = null, type: Any? = null, objectName: Any? = null, action: Any? = null, objectType: Any? = null,
        event: Any? = null, objectCustomId: Any? = null, content: Any? = null, eventLabel: Any? = null,
        goodsName: Any? = null, execId: Any? = null, payMode: Any? = null, payScene: Any? = null, channel: Any? = null,
        property: Any? = null, vipType: Any? = null, unlockHint: Any? = null, widgetCode: Any? = null,
        actionId: Any? = null, 额外指标: Any? = null, objectState: Any? = null, activityEnter: Any? = null,
        orderId: Any? = null, pageTag: Any? = null, contentId: Any? = null, contentType: Any? = null,
        originType: Any? = null, popType: Any? = null, wallType: Any? = null, wallId: Any? = null, sex: Any? = null,
        frontType: Any? = null, PRD_ID: Any? = null, pay_exec_id: Any? = null, beanType: Any? = null,
        tab_id: Any? = null, source: Any? = null, scene: Any? = null, object_state: Any? = null, info: Any? = null,
        contentName: Any? = null, videoType: Any? = null, duration: Any? = null, eventId: Any? = null, from: Any? = null,
        goal: Any? = null, partId: Any? = null, location: Any? = null, element: Any? = null, category: Any? = null,
        itemId: Any? = null, target: Any? = null, status: Any? = null, userType: Any? = null, extra: Any? = null,
        state: Any? = null, item_label: Any? = null, eventGroup: Any? = null, param1: Any? = null,
        feature_name: Any? = null, layer_name: Any? = null, current_column: Any? = null, click_type: Any? = null,
        wallpaper_id: Any? = null, wallPageId: Any? = null, pageType: Any? = null, actionName: Any? = null,
        adSlotId: Any? = null, content_name: Any? = null, eventCode: Any? = null, eventName: Any? = null,
        optionName: Any? = null, option: Any? = null, eventSource: Any? = null, subType: Any? = null,
        operateType: Any? = null, token: Any? = null, level: Any? = null, business: Any? = null,
        errorMessage: Any? = null, executionId: Any? = null, vipActivityIdentity: Any? = null, actionState: Any? = null,
        name: Any? = null, item_category: Any? = null, behavior: Any? = null, label: Any? = null, wpId: Any? = null,
        popup: Any? = null, arg: Any? = null, func: Any? = null, sourcePageId: Any? = null, currentPage: Any? = null,
        lastPage: Any? = null, itemName: Any? = null, eventContent: Any? = null, eventPosition: Any? = null,
        adType: Any? = null, adShow: Any? = null, cid: Any? = null, clickTag: Any? = null, videoId: Any? = null,
        sourceType: Any? = null, assetConfigId: Any? = null, key3: Any? = null, value3: Any? = null,
        newStyle: Any? = null, subCategory: Any? = null, subSource: Any? = null, widget: Any? = null,
        eventCategory: Any? = null, eventAction: Any? = null, eventValue: Any? = null, screenName: Any? = null,
        widget_style: Any? = null, event_value: Any? = null, open_from: Any? = null, to_ap: Any? = null,
        tipText: Any? = null, elementArea: Any? = null, control_type: Any? = null, control_content: Any? = null,
        tab_name: Any? = null, fm: Any? = null, login: Any? = null, tel: Any? = null, de: Any? = null,
        letter: Any? = null, ctr: Any? = null, unlockType: Any? = null, retention: Any? = null, progress: Any? = null,
        widgetName: Any? = null, interfaceClass: Any? = null, elementClass: Any? = null, recordSource: Any? = null,
        eventPageId: Any? = null, WIDGET_NAME: Any? = null, locationSource: Any? = null, viewWidgetType: Any? = null,
        mainVp: Any? = null, subVp: Any? = null, sourceName: Any? = null, maxNumberPhoto: Any? = null,
        selectedNumberPhoto: Any? = null, borderName: Any? = null, timeDuration: Any? = null, widgetDesc: Any? = null,
        extraInfo: Any? = null, productsId: Any? = null, pageStayTime: Any? = null, templateId: Any? = null,
        button: Any? = null, style: Any? = null
    ) = buildParams(
        defaultImpactLayout, fromType, categoryId, wallPaperName, resource, location_id, cnt, pageTpl, pageName,
        activePositionId, fromPage, useTime, pageId
    ).putAll(
        "actionType" to actionType, "objectId" to objectId, "btn" to btn, "page" to page, "ct" to ct, "module" to module,
        "type" to type, "objectName" to objectName, "action" to action, "objectType" to objectType, "event" to event,
        "objectCustomId" to objectCustomId, "content" to content, "eventLabel" to eventLabel, "goodsName" to goodsName,
        "execId" to execId, "payMode" to payMode, "payScene" to payScene, "channel" to channel, "property" to property,
        "vipType" to vipType, "unlockHint" to unlockHint, "widgetCode" to widgetCode, "actionId" to actionId,
        "额外指标" to 额外指标, "objectState" to objectState, "activityEnter" to activityEnter, "orderId" to orderId,
        "pageTag" to pageTag, "contentId" to contentId, "contentType" to contentType, "originType" to originType,
        "popType" to popType, "wallType" to wallType, "wallId" to wallId, "sex" to sex, "frontType" to frontType,
        "PRD_ID" to PRD_ID, "pay_exec_id" to pay_exec_id, "beanType" to beanType, "tab_id" to tab_id, "source" to source,
        "scene" to scene, "object_state" to object_state, "info" to info, "contentName" to contentName,
        "videoType" to videoType, "duration" to duration, "eventId" to eventId, "from" to from, "goal" to goal,
        "partId" to partId, "location" to location, "element" to element, "category" to category, "itemId" to itemId,
        "target" to target, "status" to status, "userType" to userType, "extra" to extra, "state" to state,
        "item_label" to item_label, "eventGroup" to eventGroup, "param1" to param1, "feature_name" to feature_name,
        "layer_name" to layer_name, "current_column" to current_column, "click_type" to click_type,
        "wallpaper_id" to wallpaper_id, "wallPageId" to wallPageId, "pageType" to pageType, "actionName" to actionName,
        "adSlotId" to adSlotId, "content_name" to content_name, "eventCode" to eventCode, "eventName" to eventName,
        "optionName" to optionName, "option" to option, "eventSource" to eventSource, "subType" to subType,
        "operateType" to operateType, "token" to token, "level" to level, "business" to business,
        "errorMessage" to errorMessage, "executionId" to executionId, "vipActivityIdentity" to vipActivityIdentity,
        "actionState" to actionState, "name" to name, "item_category" to item_category, "behavior" to behavior,
        "label" to label, "wpId" to wpId, "popup" to popup, "arg" to arg, "func" to func, "sourcePageId" to sourcePageId,
        "currentPage" to currentPage, "lastPage" to lastPage, "itemName" to itemName, "eventContent" to eventContent,
        "eventPosition" to eventPosition, "adType" to adType, "adShow" to adShow, "cid" to cid, "clickTag" to clickTag,
        "videoId" to videoId, "sourceType" to sourceType, "assetConfigId" to assetConfigId, "key3" to key3,
        "value3" to value3, "newStyle" to newStyle, "subCategory" to subCategory, "subSource" to subSource,
        "widget" to widget, "eventCategory" to eventCategory, "eventAction" to eventAction, "eventValue" to eventValue,
        "screenName" to screenName, "widget_style" to widget_style, "event_value" to event_value,
        "open_from" to open_from, "to_ap" to to_ap, "tipText" to tipText, "elementArea" to elementArea,
        "control_type" to control_type, "control_content" to control_content, "tab_name" to tab_name, "fm" to fm,
        "login" to login, "tel" to tel, "de" to de, "letter" to letter, "ctr" to ctr, "unlockType" to unlockType,
        "retention" to retention, "progress" to progress, "widgetName" to widgetName, "interfaceClass" to interfaceClass,
        "elementClass" to elementClass, "recordSource" to recordSource, "eventPageId" to eventPageId,
        "WIDGET_NAME" to WIDGET_NAME, "locationSource" to locationSource, "viewWidgetType" to viewWidgetType,
        "mainVp" to mainVp, "subVp" to subVp, "sourceName" to sourceName, "maxNumberPhoto" to maxNumberPhoto,
        "selectedNumberPhoto" to selectedNumberPhoto, "borderName" to borderName, "timeDuration" to timeDuration,
        "widgetDesc" to widgetDesc, "extraInfo" to extraInfo, "productsId" to productsId, "pageStayTime" to pageStayTime,
        "templateId" to templateId, "button" to button, "style" to style
    )

    /** [buildParams] with the other group of the events' own properties. */
    fun buildParams(
        defaultImpactLayout: String? = "", fromType: String? = "", categoryId: String? = "", wallPaperName: String? = "",
        resource: String? = "", location_id: String? = "", cnt: Int = -1, pageTpl: String? = "", pageName: String? = "",
        activePositionId: String? = "", fromPage: String? = "", useTime: Long = -1L, pageId: String? = "",
        key1model: Any? = null, key2ClickName: Any? = null, key3pageName: Any? = null, key4ContentType: Any? = null,
        key5SoundName: Any? = null, key6ImageStyle: Any? = null, key7Source: Any? = null, key8ContentStyle: Any? = null,
        key9TemplateId: Any? = null, cardType: Any? = null, buttonType: Any? = null, cardChangePath: Any? = null,
        loadQuickStartAppNameType: Any? = null, setAppNameType: Any? = null, setPhotoAppNameType: Any? = null,
        setIconRadius: Any? = null, setIconNumber: Any? = null, setWidgetNameType: Any? = null, onZpage: Any? = null,
        onZddd: Any? = null, onZtype: Any? = null, onZname: Any? = null, onZid: Any? = null, onHit: Any? = null,
        onZzd2: Any? = null, onZzd1: Any? = null, xs: Any? = null, sub_category: Any? = null, type_id: Any? = null,
        sub_call_location: Any? = null, content_id: Any? = null, source_type: Any? = null, config_id: Any? = null,
        play_time: Any? = null, eventLaunchSource: Any? = null, eventTouchType: Any? = null, functionZone: Any? = null,
        settingsChangeType: Any? = null, sourcePage: Any? = null, widgetClass: Any? = null, fromSource: Any? = null,
        addOnChangeType: Any? = null, 事件属性1: Any? = null, 事件属性2: Any? = null, 事件属性3: Any? = null, 事件属性4: Any? = null,
        事件属性5: Any? = null, 事件属性6: Any? = null, 事件属性8: Any? = null, 事件属性11: Any? = null, pageCode: Any? = null,
        pageLabel: Any? = null, card: Any? = null, cardPos: Any? = null, widgetsize: Any? = null, imageid: Any? = null,
        url: Any? = null, source_id: Any? = null, source_id_name: Any? = null, iscrop: Any? = null,
        apply_setting: Any? = null, logzong_player: Any? = null, param2: Any? = null, param3: Any? = null,
        param5: Any? = null, param6: Any? = null, param4: Any? = null, html: Any? = null, co: Any? = null,
        acName: Any? = null, kk6: Any? = null, materialId: Any? = null, moduleKey: Any? = null, iKey: Any? = null,
        scenesKey: Any? = null, dValue: Any? = null, page_id_promotion: Any? = null, widget_id: Any? = null,
        widget_num: Any? = null, code: Any? = null, advId: Any? = null, paymentChannelId: Any? = null,
        specificationId: Any? = null, channelName: Any? = null, e1: Any? = null, e2: Any? = null, e4: Any? = null,
        e3: Any? = null, popName: Any? = null, tabDescribe: Any? = null, wallpaperModuleName: Any? = null,
        clickItem: Any? = null, subtitle: Any? = null, popTitle: Any? = null, description: Any? = null,
        resource_type: Any? = null, page_name: Any? = null, action_type: Any? = null, biz_from: Any? = null,
        biz_id: Any? = null, page_from: Any? = null, pageStateFrom: Any? = null, categoryName: Any? = null,
        categoryType: Any? = null, elementType: Any? = null, eventType: Any? = null, modulesArea: Any? = null,
        clickContent: Any? = null, activity_enter: Any? = null, order_id: Any? = null, mAction: Any? = null,
        mFrom: Any? = null, WidgetCode: Any? = null, KuangUpType: Any? = null, id: Any? = null, addFlag: Any? = null,
        wallpaperId: Any? = null, modulesId: Any? = null, assetId: Any? = null, tenantId: Any? = null,
        activityState: Any? = null, result: Any? = null, new_pop_name: Any? = null, showType: Any? = null,
        item_id: Any? = null, detail: Any? = null, actionContent: Any? = null
    ) = buildParams(
        defaultImpactLayout, fromType, categoryId, wallPaperName, resource, location_id, cnt, pageTpl, pageName,
        activePositionId, fromPage, useTime, pageId
    ).putAll(
        "key1model" to key1model, "key2ClickName" to key2ClickName, "key3pageName" to key3pageName,
        "key4ContentType" to key4ContentType, "key5SoundName" to key5SoundName, "key6ImageStyle" to key6ImageStyle,
        "key7Source" to key7Source, "key8ContentStyle" to key8ContentStyle, "key9TemplateId" to key9TemplateId,
        "cardType" to cardType, "buttonType" to buttonType, "cardChangePath" to cardChangePath,
        "loadQuickStartAppNameType" to loadQuickStartAppNameType, "setAppNameType" to setAppNameType,
        "setPhotoAppNameType" to setPhotoAppNameType, "setIconRadius" to setIconRadius, "setIconNumber" to setIconNumber,
        "setWidgetNameType" to setWidgetNameType, "onZpage" to onZpage, "onZddd" to onZddd, "onZtype" to onZtype,
        "onZname" to onZname, "onZid" to onZid, "onHit" to onHit, "onZzd2" to onZzd2, "onZzd1" to onZzd1, "xs" to xs,
        "sub_category" to sub_category, "type_id" to type_id, "sub_call_location" to sub_call_location,
        "content_id" to content_id, "source_type" to source_type, "config_id" to config_id, "play_time" to play_time,
        "eventLaunchSource" to eventLaunchSource, "eventTouchType" to eventTouchType, "functionZone" to functionZone,
        "settingsChangeType" to settingsChangeType, "sourcePage" to sourcePage, "widgetClass" to widgetClass,
        "fromSource" to fromSource, "addOnChangeType" to addOnChangeType, "事件属性1" to 事件属性1, "事件属性2" to 事件属性2,
        "事件属性3" to 事件属性3, "事件属性4" to 事件属性4, "事件属性5" to 事件属性5, "事件属性6" to 事件属性6, "事件属性8" to 事件属性8, "事件属性11" to 事件属性11,
        "pageCode" to pageCode, "pageLabel" to pageLabel, "card" to card, "cardPos" to cardPos,
        "widgetsize" to widgetsize, "imageid" to imageid, "url" to url, "source_id" to source_id,
        "source_id_name" to source_id_name, "iscrop" to iscrop, "apply_setting" to apply_setting,
        "logzong_player" to logzong_player, "param2" to param2, "param3" to param3, "param5" to param5,
        "param6" to param6, "param4" to param4, "html" to html, "co" to co, "acName" to acName, "kk6" to kk6,
        "materialId" to materialId, "moduleKey" to moduleKey, "iKey" to iKey, "scenesKey" to scenesKey,
        "dValue" to dValue, "page_id_promotion" to page_id_promotion, "widget_id" to widget_id,
        "widget_num" to widget_num, "code" to code, "advId" to advId, "paymentChannelId" to paymentChannelId,
        "specificationId" to specificationId, "channelName" to channelName, "e1" to e1, "e2" to e2, "e4" to e4,
        "e3" to e3, "popName" to popName, "tabDescribe" to tabDescribe, "wallpaperModuleName" to wallpaperModuleName,
        "clickItem" to clickItem, "subtitle" to subtitle, "popTitle" to popTitle, "description" to description,
        "resource_type" to resource_type, "page_name" to page_name, "action_type" to action_type, "biz_from" to biz_from,
        "biz_id" to biz_id, "page_from" to page_from, "pageStateFrom" to pageStateFrom, "categoryName" to categoryName,
        "categoryType" to categoryType, "elementType" to elementType, "eventType" to eventType,
        "modulesArea" to modulesArea, "clickContent" to clickContent, "activity_enter" to activity_enter,
        "order_id" to order_id, "mAction" to mAction, "mFrom" to mFrom, "WidgetCode" to WidgetCode,
        "KuangUpType" to KuangUpType, "id" to id, "addFlag" to addFlag, "wallpaperId" to wallpaperId,
        "modulesId" to modulesId, "assetId" to assetId, "tenantId" to tenantId, "activityState" to activityState,
        "result" to result, "new_pop_name" to new_pop_name, "showType" to showType, "item_id" to item_id,
        "detail" to detail, "actionContent" to actionContent
    )

    /**
     * Adds each pair to the receiver in argument order and returns that same receiver through
     * apply, so the overloads can chain it after the base buildParams. Only null is skipped. An
     * empty string, 0 or -1 passed as one of the extra properties is sent, unlike the base
     * parameters. A name that matches a key already present overwrites that value. On Android's
     * org.json, a NaN or infinite Double value makes put throw JSONException.
     */
    private fun JSONObject.putAll(vararg properties: Pair<String, Any?>) =
        apply { for ((key, value) in properties) if (value != null) put(key, value) }

    /** Named forms of [track]: the event under any of its names, its properties under any of theirs. */
    fun track2(event: String = "", params: JSONObject = JSONObject(), eventName: String = event, eventId: String = eventName,
               eventCode: String = eventId, nowPageParams: JSONObject = params, eventParams: JSONObject = nowPageParams,
               extras: JSONObject = eventParams, parameters: JSONObject = extras) = track(eventCode, parameters)

    /**
     * Logs first, then passes the same event and JSONObject to the shared SensorsDataAPI instance.
     * The returned value is whatever Tag.log returns. The message joins a decoded prefix, the
     * event, a second decoded piece and params, which string concatenation renders as its JSON
     * text; a third decoded string is Tag.log's second argument. track2 reaches this method with
     * eventCode and parameters, whose defaults chain back. For example, track2(eventName = "open",
     * extras = p) resolves eventCode to "open" and parameters to p. When both event and eventCode
     * are named, eventCode wins.
     */
    fun track(event: String, params: JSONObject) =
        Tag.log(
            TextCodec.decode("") + event +
                TextCodec.decode("") + params,
            TextCodec.decode("")
        )
            .also { SensorsDataAPI.sharedInstance().track(event, params) }
}
