// Stand-in for com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto of the ad SDK (com.yao.guang): the protobuf beans
// of the preset strategies shipped with the app (each a position config, AdConfigProto's answer, and its position
// ids), only the members this app calls (standin.pb).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;

import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class AdPresetStrategyProto {
    private static final Object ADCONFIG = AdConfigProto.AdConfigResp.getDefaultInstance();
    private static final Map<String, Descriptor> T = PbSchema.file("adpresetstrategy",
            "PresetStrategyData { repeated PersetStrategy data }",
            "PersetStrategy { adconfig.AdConfigResp adConfig; repeated string adPositionIdList; int32 adPositionType;"
                    + " string adPositionTypeName }");

    static {
        PbSchema.register(T.get("PresetStrategyData"), PresetStrategyData::new, PresetStrategyData.Builder::new);
        PbSchema.register(T.get("PersetStrategy"), PersetStrategy::new, PersetStrategy.Builder::new);
    }

    public static final class PresetStrategyData extends PbMessage {
        PresetStrategyData(DynamicMessage d) { super(d); }
        public static PresetStrategyData parseFrom(byte[] bytes) throws InvalidProtocolBufferException { return parse(T.get("PresetStrategyData"), bytes); }
        public int getDataCount() { return data.getRepeatedFieldCount(T.get("PresetStrategyData").findFieldByName("data")); }
        public PersetStrategy getData(int index) { return this.<PersetStrategy>list("data").get(index); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("PresetStrategyData")); }
            @Override public PresetStrategyData build() { return (PresetStrategyData) super.build(); }
        }
    }

    public static final class PersetStrategy extends PbMessage {
        PersetStrategy(DynamicMessage d) { super(d); }
        public AdConfigProto.AdConfigResp getAdConfig() { return msg("adConfig"); }
        public ProtocolStringList getAdPositionIdListList_2() { return strings("adPositionIdList"); }
        public int getAdPositionType() { return i32("adPositionType"); }
        public String getAdPositionTypeName() { return str("adPositionTypeName"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("PersetStrategy")); }
            @Override public PersetStrategy build() { return (PersetStrategy) super.build(); }
        }
    }
}
