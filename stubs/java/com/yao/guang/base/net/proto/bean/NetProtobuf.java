// Stand-in for com.yao.guang.base.net.proto.bean.NetProtobuf of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Response is the envelope of the SDK server's protobuf answers (code, msg, data = the answer's message) (standin.pb).
package com.yao.guang.base.net.proto.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class NetProtobuf {
    private static final Map<String, Descriptor> T = PbSchema.file("yg.net",
            "Response { int32 code; string msg; bytes data }");

    static {
        PbSchema.register(T.get("Response"), Response::new, Response.Builder::new);
    }

    public static final class Response extends PbMessage {
        Response(DynamicMessage d) { super(d); }
        public static Response parseFrom(byte[] bytes) throws InvalidProtocolBufferException { return parse(T.get("Response"), bytes); }
        public int getCode() { return i32("code"); }
        public String getMsg() { return str("msg"); }
        public ByteString getData() { return (ByteString) getField(getDescriptorForType().findFieldByName("data")); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Response")); }
            @Override public Response build() { return (Response) super.build(); }
        }
    }
}
