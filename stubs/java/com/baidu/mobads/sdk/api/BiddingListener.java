// Stand-in for com.baidu.mobads.sdk.api.BiddingListener of the Baidu ad SDK: only the members this app calls.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String info, HashMap<String, Object> configMap);
}
