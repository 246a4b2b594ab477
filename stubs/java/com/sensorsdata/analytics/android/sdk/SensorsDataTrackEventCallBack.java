// Stand-in for the Sensors Analytics SDK's SensorsDataTrackEventCallBack, which no registry serves: asked before
// an event is recorded; false drops the event.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject eventProperties);
}
