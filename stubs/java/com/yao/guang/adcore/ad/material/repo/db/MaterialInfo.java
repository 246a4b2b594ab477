// Stand-in for com.yao.guang.adcore.ad.material.repo.db.MaterialInfo of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adcore.ad.material.repo.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Calendar;

@Entity
public class MaterialInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String sessionId;
    public String sourceId;
    public String requestId;
    public String placementId;
    public long insertTime;
    public long insertDayInYear;

    public static MaterialInfo createInstance(String sessionId, String sourceId, String placementId) {
        return createInstance(sessionId, sourceId, placementId, System.currentTimeMillis());
    }

    public static MaterialInfo createInstance(String sessionId, String sourceId, String placementId, long time) {
        MaterialInfo info = new MaterialInfo();
        info.sessionId = sessionId;
        info.sourceId = sourceId;
        info.placementId = placementId;
        info.requestId = getSessionId(sourceId, sessionId);
        info.insertTime = time;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        info.insertDayInYear = calendar.get(Calendar.DAY_OF_YEAR);
        return info;
    }

    public static String getSessionId(String sourceId, String sessionId) {
        return sourceId + "_" + sessionId;
    }

    public String getUniqueId() {
        return getSessionId(sourceId, sessionId);
    }

    public String getRequestId() {
        return requestId;
    }
}
