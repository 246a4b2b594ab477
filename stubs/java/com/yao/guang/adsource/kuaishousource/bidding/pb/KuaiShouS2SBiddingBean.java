// Stand-in for com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean of the ad SDK (com.yao.guang):
// the protobuf beans of the Kuaishou server-side bidding request/response, only the members this app calls (standin.pb).
package com.yao.guang.adsource.kuaishousource.bidding.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.StringValue;

import java.util.List;
import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class KuaiShouS2SBiddingBean {
    private static final Map<String, Descriptor> T = PbSchema.file("kuaishou.s2s",
            "Req { StringValue sdkToken; StringValue sessionId; repeated AdImpInfo adImpInfo }",
            "AdImpInfo { int64 posId }",
            "Resp { string requestId; KsOriginResponse ksOriginResponse }",
            "KsOriginResponse { int64 result; string errorMsg; int64 llsid; string egid; string cookie; string impAdInfo;"
                    + " string extra; repeated AdBids adBids }",
            "AdBids { int64 creativeId; int64 ecpm; int64 bidEcpm; string winNoticeUrl; string lossNoticeUrl }");

    static {
        PbSchema.register(T.get("Req"), Req::new, Req.Builder::new);
        PbSchema.register(T.get("AdImpInfo"), AdImpInfo::new, AdImpInfo.Builder::new);
        PbSchema.register(T.get("Resp"), Resp::new, Resp.Builder::new);
        PbSchema.register(T.get("KsOriginResponse"), KsOriginResponse::new, KsOriginResponse.Builder::new);
        PbSchema.register(T.get("AdBids"), AdBids::new, AdBids.Builder::new);
    }

    public static final class Req extends PbMessage {
        Req(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Req")); }
            public Builder setSdkToken(StringValue v) { return set("sdkToken", v); }
            public Builder setSessionId(StringValue v) { return set("sessionId", v); }
            public Builder addAdImpInfo(AdImpInfo v) { return set("adImpInfo", v); }
            @Override public Req build() { return (Req) super.build(); }
        }
    }

    public static final class AdImpInfo extends PbMessage {
        AdImpInfo(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdImpInfo")); }
            public Builder setPosId(long v) { return set("posId", v); }
            @Override public AdImpInfo build() { return (AdImpInfo) super.build(); }
        }
    }

    public static final class Resp extends PbMessage {
        Resp(DynamicMessage d) { super(d); }
        public static Resp getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("Resp"))); }
        public static Builder newBuilder() { return new Builder(); }
        public KsOriginResponse getKsOriginResponse() { return msg("ksOriginResponse"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Resp")); }
            public Builder setRequestId(String v) { return set("requestId", v); }
            public Builder setKsOriginResponse(KsOriginResponse v) { return set("ksOriginResponse", v); }
            @Override public Resp build() { return (Resp) super.build(); }
        }
    }

    public static final class KsOriginResponse extends PbMessage {
        KsOriginResponse(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }
        public long getResult() { return i64("result"); }
        public String getErrorMsg() { return str("errorMsg"); }
        public List<AdBids> getAdBidsList() { return list("adBids"); }
        public AdBids getAdBids(int index) { return getAdBidsList().get(index); }
        @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("KsOriginResponse")); }
            public Builder setResult(long v) { return set("result", v); }
            public Builder setErrorMsg(String v) { return set("errorMsg", v); }
            public Builder setLlsid(long v) { return set("llsid", v); }
            public Builder setEgid(String v) { return set("egid", v); }
            public Builder setCookie(String v) { return set("cookie", v); }
            public Builder setImpAdInfo(String v) { return set("impAdInfo", v); }
            public Builder setExtra(String v) { return set("extra", v); }
            public Builder addAdBids(AdBids v) { return set("adBids", v); }
            public Builder setAdBids(int index, AdBids v) { return setAt("adBids", index, v); }
            @Override public KsOriginResponse build() { return (KsOriginResponse) super.build(); }
        }
    }

    public static final class AdBids extends PbMessage {
        AdBids(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }
        public long getEcpm() { return i64("ecpm"); }
        public long getBidEcpm() { return i64("bidEcpm"); }
        public String getWinNoticeUrl() { return str("winNoticeUrl"); }
        public String getLossNoticeUrl() { return str("lossNoticeUrl"); }
        @Override public Builder toBuilder() { return new Builder().mergeFrom(this); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdBids")); }
            public Builder setCreativeId(long v) { return set("creativeId", v); }
            public Builder setEcpm(long v) { return set("ecpm", v); }
            public Builder setBidEcpm(long v) { return set("bidEcpm", v); }
            public Builder setWinNoticeUrl(String v) { return set("winNoticeUrl", v); }
            public Builder setLossNoticeUrl(String v) { return set("lossNoticeUrl", v); }
            @Override public AdBids build() { return (AdBids) super.build(); }
        }
    }
}
