package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object AnalyticsTracker {
    @Suppress("ComplexMethod")
    fun buildParams(
        defaultImpactLayout: String = "",
        fromType: String = "",
        categoryId: String = "",
        wallPaperName: String = "",
        resource: String = "",
        location_id: String = "",
        cnt: Int = -1,
        pageTpl: String = "",
        pageName: String = "",
        activePositionId: String = "",
        fromPage: String = "",
        useTime: Long = -1L,
        pageId: String = ""
    ): JSONObject {
        val o = JSONObject()
        if (defaultImpactLayout.isNotEmpty()) {
            o.put(TextCodec.decode(""), defaultImpactLayout)
        }
        if (fromType.isNotEmpty()) {
            o.put(TextCodec.decode(""), fromType)
        }
        if (categoryId.isNotEmpty()) {
            o.put(TextCodec.decode(""), categoryId)
        }
        if (wallPaperName.isNotEmpty()) {
            o.put(TextCodec.decode(""), wallPaperName)
        }
        if (resource.isNotEmpty()) {
            o.put(TextCodec.decode(""), resource)
        }
        if (location_id.isNotEmpty()) {
            o.put(TextCodec.decode(""), location_id)
        }
        if (cnt != -1) {
            o.put(TextCodec.decode(""), cnt)
        }
        if (pageTpl.isNotEmpty()) {
            o.put(TextCodec.decode(""), pageTpl)
        }
        if (pageName.isNotEmpty()) {
            o.put(TextCodec.decode(""), pageName)
        }
        if (activePositionId.isNotEmpty()) {
            o.put(TextCodec.decode(""), activePositionId)
        }
        if (fromPage.isNotEmpty()) {
            o.put(TextCodec.decode(""), fromPage)
        }
        if (useTime != -1L) {
            o.put(TextCodec.decode(""), useTime)
        }
        if (pageId.isNotEmpty()) {
            o.put(TextCodec.decode(""), pageId)
        }
        return o
    }

    fun track(event: String, params: JSONObject) =
        Tag.log(
            TextCodec.decode("") + event +
                TextCodec.decode("") + params,
            TextCodec.decode("")
        )
            .also { SensorsDataAPI.sharedInstance().track(event, params) }
}
