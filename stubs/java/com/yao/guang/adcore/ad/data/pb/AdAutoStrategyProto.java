// Stand-in for com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto of the ad SDK (com.yao.guang): the protobuf beans
// of the automatic bidding strategies (request, answer, strategy tables), only the members this app calls (standin.pb).
package com.yao.guang.adcore.ad.data.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class AdAutoStrategyProto {
    private static final Map<String, Descriptor> T = PbSchema.file("adautostrategy",
            "AdAutoStrategyRequest { }",
            "AdAutoStrategyResponse { repeated AdAutoStrategy autoStrategies; repeated AdAutoStrategy autoV2Strategies }",
            "AdAutoStrategy { string autoStrategyId; int32 adPositionType; repeated AdAutoStrategyTable adAutoStrategyTables }",
            "AdAutoStrategyTable { int32 abscissa; double bidPriceHigh; double bidPriceLow;"
                    + " repeated AdAutoStrategyDetail autoStrategyDetails; repeated string adPlatforms }",
            "AdAutoStrategyDetail { double ecpmGapHigh; double ecpmGapLow; double ordinate; double probability }");

    static {
        PbSchema.register(T.get("AdAutoStrategyRequest"), AdAutoStrategyRequest::new, AdAutoStrategyRequest.Builder::new);
        PbSchema.register(T.get("AdAutoStrategyResponse"), AdAutoStrategyResponse::new, AdAutoStrategyResponse.Builder::new);
        PbSchema.register(T.get("AdAutoStrategy"), AdAutoStrategy::new, AdAutoStrategy.Builder::new);
        PbSchema.register(T.get("AdAutoStrategyTable"), AdAutoStrategyTable::new, AdAutoStrategyTable.Builder::new);
        PbSchema.register(T.get("AdAutoStrategyDetail"), AdAutoStrategyDetail::new, AdAutoStrategyDetail.Builder::new);
    }

    public static final class AdAutoStrategyRequest extends PbMessage {
        AdAutoStrategyRequest(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyRequest")); }
            @Override public AdAutoStrategyRequest build() { return (AdAutoStrategyRequest) super.build(); }
        }
    }

    public static final class AdAutoStrategyResponse extends PbMessage {
        AdAutoStrategyResponse(DynamicMessage d) { super(d); }
        public static AdAutoStrategyResponse getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("AdAutoStrategyResponse"))); }
        public List<AdAutoStrategy> getAutoStrategiesList() { return list("autoStrategies"); }
        public List<AdAutoStrategy> getAutoV2StrategiesList() { return list("autoV2Strategies"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyResponse")); }
            @Override public AdAutoStrategyResponse build() { return (AdAutoStrategyResponse) super.build(); }
        }
    }

    public static final class AdAutoStrategy extends PbMessage {
        AdAutoStrategy(DynamicMessage d) { super(d); }
        public static AdAutoStrategy parseFrom(InputStream in) throws IOException { return parse(T.get("AdAutoStrategy"), in); }
        public String getAutoStrategyId() { return str("autoStrategyId"); }
        public int getAdPositionType() { return i32("adPositionType"); }
        public List<AdAutoStrategyTable> getAdAutoStrategyTablesList() { return list("adAutoStrategyTables"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategy")); }
            @Override public AdAutoStrategy build() { return (AdAutoStrategy) super.build(); }
        }
    }

    public static final class AdAutoStrategyTable extends PbMessage {
        AdAutoStrategyTable(DynamicMessage d) { super(d); }
        public int getAbscissa() { return i32("abscissa"); }
        public double getBidPriceHigh() { return f64("bidPriceHigh"); }
        public double getBidPriceLow() { return f64("bidPriceLow"); }
        public List<AdAutoStrategyDetail> getAutoStrategyDetailsList() { return list("autoStrategyDetails"); }
        public ProtocolStringList getAdPlatformsList_2() { return strings("adPlatforms"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyTable")); }
            @Override public AdAutoStrategyTable build() { return (AdAutoStrategyTable) super.build(); }
        }
    }

    public static final class AdAutoStrategyDetail extends PbMessage {
        AdAutoStrategyDetail(DynamicMessage d) { super(d); }
        public double getEcpmGapHigh() { return f64("ecpmGapHigh"); }
        public double getEcpmGapLow() { return f64("ecpmGapLow"); }
        public double getOrdinate() { return f64("ordinate"); }
        public double getProbability() { return f64("probability"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("AdAutoStrategyDetail")); }
            @Override public AdAutoStrategyDetail build() { return (AdAutoStrategyDetail) super.build(); }
        }
    }
}
