// Stand-in for the Sensors Analytics SDK's SAEventListener (...sdk.listener), which no registry serves: told of
// each recorded event ({"event": name, "properties": {...}}) and of identity changes.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject eventInfo);

    void login();

    void logout();

    void identify();

    void resetAnonymousId();
}
