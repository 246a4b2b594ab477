// Stand-in for com.yao.guang.adcore.ad.data.pb.AdConfigProto of the ad SDK (com.yao.guang): the protobuf beans of an
// ad position's config request and answer, only the members this app calls (standin.pb). The answer's fields carry
// the names of PositionConfigBean's, which the app makes from it.
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class AdConfigProto {
    private static final Map<String, Descriptor> T = PbSchema.file("adconfig",
            "AdConfigRequest { string position; string sessionId; bool realtimeBid; string networkType; int32 operationCount;"
                    + " int32 realTimeBidType; string preStgId; bool bidSupport; int32 stgType; double cachePrice;"
                    + " map<string,double> maxBidEcpmMap; map<string,string> customTagMap; int32 firstAdPositionType;"
                    + " string firstSessionId; int32 firstAdPosId }",
            "AdConfigResp { repeated AdConfigItem adConfig; repeated AdConfigItem bidConfigs; string adPoolId; string adPoolName;"
                    + " string adPosName; int32 adPositionType; string adPositionTypeName; string autoStrategyId; int32 autoStrategyType;"
                    + " double bidEcpmLimit; int32 bidStrategyType; string cpAdPosId; string crowdId; int32 ecpmLimit;"
                    + " int32 fillAdTargetNum; string ip; repeated string limitAdId; repeated string limitPlatform; string limitStg;"
                    + " string moduleId; string moduleName; int32 muted; int32 showLimit; string stgId; string stgName;"
                    + " string useLocalStgReason; string vAdPosId; string vadPosName; string adPosId; bool algStrategy;"
                    + " bool autoStrategy; bool bidStrategy; bool cacheEmptyAutoPush; bool cacheNotEmptyAutoBidding; bool enableCache;"
                    + " bool usePreStg; bool usePresetCache }",
            "AdConfigItem { string adId; string adName; string adPlatform; int32 adType; string adTypeName; double ecpmPrice;"
                    + " int32 maxShowCount; int32 priorityS; string recordShowCountKey; double thirdEcpm; bool useIcon; string adPosName;"
                    + " string adPositionID; int32 adPositionType; string adPositionTypeName; string adProductID; string autoStrategyId;"
                    + " int32 autoStrategyType; int32 bidStrategyType; string cpAdPosId; string crowdId; int32 ecpmLimit; string ip;"
                    + " string moduleId; string moduleName; int32 muted; string stgId; string stgName; string useLocalStgReason;"
                    + " bool usePresetCache; string vAdPosId; string vadPosName }");

    static {
        PbSchema.register(T.get("AdConfigRequest"), AdConfigRequest::new, AdConfigRequest.Builder::new);
        PbSchema.register(T.get("AdConfigResp"), AdConfigResp::new, AdConfigResp.Builder::new);
        PbSchema.register(T.get("AdConfigItem"), AdConfigItem::new, AdConfigItem.Builder::new);
    }

    public static final class AdConfigRequest extends PbMessage {
        AdConfigRequest(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdConfigRequest")); }
            public Builder setPosition(String v) { return set("position", v); }
            public Builder setSessionId(String v) { return set("sessionId", v); }
            public Builder setRealtimeBid(boolean v) { return set("realtimeBid", v); }
            public Builder setNetworkType(String v) { return set("networkType", v); }
            public Builder setOperationCount(int v) { return set("operationCount", v); }
            public Builder setRealTimeBidType(int v) { return set("realTimeBidType", v); }
            public Builder setPreStgId(String v) { return set("preStgId", v); }
            public Builder setBidSupport(boolean v) { return set("bidSupport", v); }
            public Builder setStgType(int v) { return set("stgType", v); }
            public Builder setCachePrice(double v) { return set("cachePrice", v); }
            public Builder putAllMaxBidEcpmMap(Map<String, Double> v) { return putAll("maxBidEcpmMap", v); }
            public Builder putAllCustomTagMap(Map<String, String> v) { return putAll("customTagMap", v); }
            public Builder setFirstAdPositionType(int v) { return set("firstAdPositionType", v); }
            public Builder setFirstSessionId(String v) { return set("firstSessionId", v); }
            public Builder setFirstAdPosId(int v) { return set("firstAdPosId", v); }
            @Override public AdConfigRequest build() { return (AdConfigRequest) super.build(); }
        }
    }

    public static final class AdConfigResp extends PbMessage {
        AdConfigResp(DynamicMessage d) { super(d); }
        public static AdConfigResp getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("AdConfigResp"))); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdConfigResp")); }
            @Override public AdConfigResp build() { return (AdConfigResp) super.build(); }
        }
    }

    public static final class AdConfigItem extends PbMessage {
        AdConfigItem(DynamicMessage d) { super(d); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdConfigItem")); }
            @Override public AdConfigItem build() { return (AdConfigItem) super.build(); }
        }
    }
}
