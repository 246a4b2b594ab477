// Stand-in for com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean of the ad SDK (com.yao.guang): the SDK
// server's high-eCPM ad pools (the positions to preload and their failure fallbacks), only the members this app calls.
package com.yao.guang.adcore.ad.data;

import android.text.TextUtils;
import java.util.List;

public class HighEcpmPositionConfigBean {
    public List<HighEcpmPositionConfigItem> poolConfigs;
    public List<HighEcpmPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /** One pooled position: its configuration, its preload limits, and the error when it could not be fetched. */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public Double bidLimitEcpm;
        public String errorMsg;
        public int maxDuration;
        public int minDuration;
        public int minCacheCount;
        public int stepCount;

        public boolean isSuccess() {
            return TextUtils.isEmpty(errorMsg);
        }
    }
}
