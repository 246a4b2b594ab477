// Stand-in for com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto of the ad SDK (com.yao.guang): the protobuf
// beans of the strategy-file request and answer, only the members this app calls (standin.pb).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class AdAutoStrategyFileProto {
    private static final Map<String, Descriptor> T = PbSchema.file("adautostrategyfile",
            "AdAutoStrategyFileRequest { }",
            "AdAutoStrategyFileResponse { }");

    static {
        PbSchema.register(T.get("AdAutoStrategyFileRequest"), AdAutoStrategyFileRequest::new, AdAutoStrategyFileRequest.Builder::new);
        PbSchema.register(T.get("AdAutoStrategyFileResponse"), AdAutoStrategyFileResponse::new, AdAutoStrategyFileResponse.Builder::new);
    }

    public static final class AdAutoStrategyFileRequest extends PbMessage {
        AdAutoStrategyFileRequest(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyFileRequest")); }
            @Override public AdAutoStrategyFileRequest build() { return (AdAutoStrategyFileRequest) super.build(); }
        }
    }

    public static final class AdAutoStrategyFileResponse extends PbMessage {
        AdAutoStrategyFileResponse(DynamicMessage d) { super(d); }
        public static AdAutoStrategyFileResponse getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("AdAutoStrategyFileResponse"))); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyFileResponse")); }
            @Override public AdAutoStrategyFileResponse build() { return (AdAutoStrategyFileResponse) super.build(); }
        }
    }
}
