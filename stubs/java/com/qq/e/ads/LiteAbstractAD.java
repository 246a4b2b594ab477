// Stand-in for com.qq.e.ads.LiteAbstractAD of the GDT (Tencent) ad SDK: only the members this app calls. The base of the SDK's ad objects: loads nothing, so prices are unknown (-1).
package com.qq.e.ads;

import java.util.HashMap;
import java.util.Map;

public abstract class LiteAbstractAD {
    private int winPrice = -1;
    private int lossPrice = -1;

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String winner) {
        lossPrice = price;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
