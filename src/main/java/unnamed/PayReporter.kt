package unnamed

import org.json.JSONObject

/** Reports pay-page exposure and clicks (which product, which area, which action) to the event tracker. */
object PayReporter {

    fun report(eventId: String, entryId: String?, areaId: String, actionId: String) {
        val params = JSONObject()
        params.put(TextCodec.decode(""), entryId ?: "")
        params.put(TextCodec.decode(""), areaId)
        params.put(TextCodec.decode(""), actionId)
        AnalyticsTracker.track(eventId, params)
    }

    fun reportExposure(info: EssentialInfo, entryId: String?, areaId: String, actionId: String) {
        report(AppManager.currentEventId(), entryId, areaId, actionId)
    }
}
