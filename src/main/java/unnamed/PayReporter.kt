package unnamed

import org.json.JSONObject

/** Reports pay-page exposure and clicks (which product, which area, which action) to the event tracker. */
object PayReporter {

    fun report(eventId: String, entryId: String?, areaId: String, actionId: String) {
        val params = JSONObject()
        params.put("entryId", entryId ?: "")
        params.put("areaId", areaId)
        params.put("actionId", actionId)
        AnalyticsTracker.track(eventId, params)
    }

    fun reportExposure(info: EssentialInfo, entryId: String?, areaId: String, actionId: String) {
        report(AppManager.currentEventId(), entryId, areaId, actionId)
    }
}
