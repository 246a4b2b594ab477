// Stand-in for com.yao.guang.adcore.ad.data.PreLoadBean of the ad SDK (com.yao.guang): the positions the SDK's server asks to preload; only the members this app calls.
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
