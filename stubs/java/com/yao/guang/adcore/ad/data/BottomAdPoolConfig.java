// Stand-in for com.yao.guang.adcore.ad.data.BottomAdPoolConfig of the ad SDK (com.yao.guang): the bottom ad pool's
// positions (fetched and failed), only the members this app calls.
package com.yao.guang.adcore.ad.data;

import android.text.TextUtils;
import java.util.List;

public class BottomAdPoolConfig {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** One pooled position: its configuration, and the error when it could not be fetched. */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public String errorMsg;

        public boolean isSuccess() {
            return TextUtils.isEmpty(errorMsg);
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
        // how many loaded ads of the type the bottom pool keeps ready
        public int minCacheAdCount;
    }

    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
