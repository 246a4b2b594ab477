// Stand-in for com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb of the ad SDK (com.yao.guang): the protobuf beans of
// the global ad config request and answer, only the members this app calls (standin.pb). The answer's fields carry
// the names of the app's global config (AdConfig2).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class GlobalConfigBeanPb {
    private static final Map<String, Descriptor> T = PbSchema.file("globalconfig",
            "Req { int32 operationCount; string supportGroupPackages; map<string,string> customTagMap }",
            "Resp { int32 sampleRate; string bidPrice; string floorPrice; string sourceIdConfig; string sessionId; string appKey;"
                    + " string testGroup; int32 retryCount; int32 requestTimeout; int32 rangeSize; repeated string blockedPositionIds;"
                    + " repeated string blockedKeys }");

    static {
        PbSchema.register(T.get("Req"), Req::new, Req.Builder::new);
        PbSchema.register(T.get("Resp"), Resp::new, Resp.Builder::new);
    }

    public static final class Req extends PbMessage {
        Req(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Req")); }
            public Builder setOperationCount(int v) { return set("operationCount", v); }
            /**
             * A null value is stored as an empty string in this stub, unlike a protobuf-generated
             * setter, which throws NullPointerException on null.
             */
            public Builder setSupportGroupPackages(String v) { return set("supportGroupPackages", v == null ? "" : v); }
            public Builder putAllCustomTagMap(Map<String, String> v) { return putAll("customTagMap", v); }
            public Req build_3() { return build(); }
            @Override public Req build() { return (Req) super.build(); }
        }
    }

    public static final class Resp extends PbMessage {
        Resp(DynamicMessage d) { super(d); }
        public static Resp getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("Resp"))); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Resp")); }
            @Override public Resp build() { return (Resp) super.build(); }
        }
    }
}
