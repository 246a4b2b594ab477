// Stand-in for com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean of the ad SDK (com.yao.guang): the
// protobuf beans of the Pangle (CSJ) server-side bidding request/response, only the members this app calls (standin.pb).
package com.yao.guang.adsource.csjsource.bidding.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ProtocolStringList;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class CSJS2SBiddingBean {
    private static final Map<String, Descriptor> T = PbSchema.file("csj.s2s",
            "Req { string token; string appId; string codeId; string adSlotId; int32 timeout; int64 bidFloor }",
            "Resp { int32 statusCode; string desc; string adm; double price; repeated string winNoticeUrl; repeated string lossNoticeUrl }");

    static {
        PbSchema.register(T.get("Req"), Req::new, Req.Builder::new);
        PbSchema.register(T.get("Resp"), Resp::new, Resp.Builder::new);
    }

    public static final class Req extends PbMessage {
        Req(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Req")); }
            public Builder setToken(String v) { return set("token", v); }
            public Builder setAppId(String v) { return set("appId", v); }
            public Builder setCodeId(String v) { return set("codeId", v); }
            public Builder setAdSlotId(String v) { return set("adSlotId", v); }
            public Builder setTimeout(int v) { return set("timeout", v); }
            public Builder setBidFloor(long v) { return set("bidFloor", v); }
            @Override public Req build() { return (Req) super.build(); }
        }
    }

    public static final class Resp extends PbMessage {
        Resp(DynamicMessage d) { super(d); }
        public static Resp getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("Resp"))); }
        public int getStatusCode() { return i32("statusCode"); }
        public String getDesc() { return str("desc"); }
        public String getAdm() { return str("adm"); }
        public double getPrice() { return f64("price"); }
        public ProtocolStringList getWinNoticeUrlList_2() { return strings("winNoticeUrl"); }
        public ProtocolStringList getLossNoticeUrlList_2() { return strings("lossNoticeUrl"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Resp")); }
            @Override public Resp build() { return (Resp) super.build(); }
        }
    }
}
