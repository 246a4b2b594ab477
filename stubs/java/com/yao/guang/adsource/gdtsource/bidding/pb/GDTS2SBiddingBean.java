// Stand-in for com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean of the ad SDK (com.yao.guang): the
// protobuf beans of the GDT server-side bidding request/response, only the members this app calls (standin.pb).
package com.yao.guang.adsource.gdtsource.bidding.pb;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.StringValue;

import java.util.List;
import java.util.Map;

import standin.pb.PbMessage;
import standin.pb.PbSchema;

public class GDTS2SBiddingBean {
    private static final Map<String, Descriptor> T = PbSchema.file("gdt.s2s",
            "Req { Ext ext; App app; repeated Imp imp; StringValue sessionId; Device device }",
            "Ext { StringValue buyerId; bool wxInstalled; string opensdkVer; string sdkInfo }",
            "App { StringValue id; StringValue bundle; StringValue name }",
            "Imp { string bidfloorcur; StringValue tagid; Video video }",
            "Video { int32 h; int32 w }",
            "Device { StringValue ua; int32 h; int32 w; int32 connectiontype; StringValue ifa; StringValue make;"
                    + " StringValue model; StringValue osv; string os; string devicetype; string language; Geo geo; DeviceExt ext }",
            "Geo { string country }",
            "DeviceExt { StringValue oaid; StringValue androidId }",
            "Resp { string id; string bidid; string cur; string token; string nbr; repeated SeatBid seatbid }",
            "SeatBid { string seat; repeated Bid bid }",
            "Bid { double price; string lurl; string nurl; string id; string impid; string cid; string crid; string bundle; int32 h; int32 w }");

    static {
        PbSchema.register(T.get("Req"), Req::new, Req.Builder::new);
        PbSchema.register(T.get("Ext"), Ext::new, Ext.Builder::new);
        PbSchema.register(T.get("App"), App::new, App.Builder::new);
        PbSchema.register(T.get("Imp"), Imp::new, Imp.Builder::new);
        PbSchema.register(T.get("Video"), Video::new, Video.Builder::new);
        PbSchema.register(T.get("Device"), Device::new, Device.Builder::new);
        PbSchema.register(T.get("Geo"), Geo::new, Geo.Builder::new);
        PbSchema.register(T.get("DeviceExt"), DeviceExt::new, DeviceExt.Builder::new);
        PbSchema.register(T.get("Resp"), Resp::new, Resp.Builder::new);
        PbSchema.register(T.get("SeatBid"), SeatBid::new, SeatBid.Builder::new);
        PbSchema.register(T.get("Bid"), Bid::new, Bid.Builder::new);
    }

    public static final class Req extends PbMessage {
        Req(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Req")); }
            public Builder setExt(Ext v) { return set("ext", v); }
            public Builder setApp(App v) { return set("app", v); }
            public Builder addImp(Imp v) { return set("imp", v); }
            public Builder setSessionId(StringValue v) { return set("sessionId", v); }
            public Builder setDevice(Device v) { return set("device", v); }
            @Override public Req build() { return (Req) super.build(); }
        }
    }

    public static final class Ext extends PbMessage {
        Ext(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Ext")); }
            public Builder setBuyerId(StringValue v) { return set("buyerId", v); }
            public Builder setWxInstalled(boolean v) { return set("wxInstalled", v); }
            public Builder setOpensdkVer(String v) { return set("opensdkVer", v); }
            public Builder setSdkInfo(String v) { return set("sdkInfo", v); }
            @Override public Ext build() { return (Ext) super.build(); }
        }
    }

    public static final class App extends PbMessage {
        App(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("App")); }
            public Builder setId(StringValue v) { return set("id", v); }
            public Builder setBundle(StringValue v) { return set("bundle", v); }
            public Builder setName(StringValue v) { return set("name", v); }
            @Override public App build() { return (App) super.build(); }
        }
    }

    public static final class Imp extends PbMessage {
        Imp(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Imp")); }
            public Builder setBidfloorcur(String v) { return set("bidfloorcur", v); }
            public Builder setTagid(StringValue v) { return set("tagid", v); }
            public Builder setVideo(Video v) { return set("video", v); }
            @Override public Imp build() { return (Imp) super.build(); }
        }
    }

    public static final class Video extends PbMessage {
        Video(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Video")); }
            public Builder setH(int v) { return set("h", v); }
            public Builder setW(int v) { return set("w", v); }
            @Override public Video build() { return (Video) super.build(); }
        }
    }

    public static final class Device extends PbMessage {
        Device(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Device")); }
            public Builder setUa(StringValue v) { return set("ua", v); }
            public Builder setH(int v) { return set("h", v); }
            public Builder setW(int v) { return set("w", v); }
            public Builder setConnectiontype(int v) { return set("connectiontype", v); }
            public Builder setIfa(StringValue v) { return set("ifa", v); }
            public Builder setMake(StringValue v) { return set("make", v); }
            public Builder setModel(StringValue v) { return set("model", v); }
            public Builder setOsv(StringValue v) { return set("osv", v); }
            public Builder setOs(String v) { return set("os", v); }
            public Builder setDevicetype(String v) { return set("devicetype", v); }
            public Builder setLanguage(String v) { return set("language", v); }
            public Builder setGeo(Geo v) { return set("geo", v); }
            public Builder setExt(DeviceExt v) { return set("ext", v); }
            @Override public Device build() { return (Device) super.build(); }
        }
    }

    public static final class Geo extends PbMessage {
        Geo(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Geo")); }
            public Builder setCountry(String v) { return set("country", v); }
            @Override public Geo build() { return (Geo) super.build(); }
        }
    }

    public static final class DeviceExt extends PbMessage {
        DeviceExt(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("DeviceExt")); }
            public Builder setOaid(StringValue v) { return set("oaid", v); }
            public Builder setAndroidId(StringValue v) { return set("androidId", v); }
            @Override public DeviceExt build() { return (DeviceExt) super.build(); }
        }
    }

    public static final class Resp extends PbMessage {
        Resp(DynamicMessage d) { super(d); }
        public static Resp getDefaultInstance() { return wrap(DynamicMessage.getDefaultInstance(T.get("Resp"))); }
        public static Builder newBuilder() { return new Builder(); }
        public String getToken() { return str("token"); }
        public String getNbr() { return str("nbr"); }
        public List<SeatBid> getSeatbidList() { return list("seatbid"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Resp")); }
            public Builder setId(String v) { return set("id", v); }
            public Builder setBidid(String v) { return set("bidid", v); }
            public Builder setCur(String v) { return set("cur", v); }
            public Builder setToken(String v) { return set("token", v); }
            public Builder setNbr(String v) { return set("nbr", v); }
            public Builder addSeatbid(SeatBid v) { return set("seatbid", v); }
            @Override public Resp build() { return (Resp) super.build(); }
        }
    }

    public static final class SeatBid extends PbMessage {
        SeatBid(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }
        public List<Bid> getBidList() { return list("bid"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("SeatBid")); }
            public Builder setSeat(String v) { return set("seat", v); }
            public Builder addBid(Bid v) { return set("bid", v); }
            @Override public SeatBid build() { return (SeatBid) super.build(); }
        }
    }

    public static final class Bid extends PbMessage {
        Bid(DynamicMessage d) { super(d); }
        public static Builder newBuilder() { return new Builder(); }
        public double getPrice() { return f64("price"); }
        public String getNurl() { return str("nurl"); }
        public String getLurl() { return str("lurl"); }

        public static final class Builder extends PbMessage.Builder<Builder> {
            Builder() { super(T.get("Bid")); }
            public Builder setPrice(double v) { return set("price", v); }
            public Builder setLurl(String v) { return set("lurl", v); }
            public Builder setNurl(String v) { return set("nurl", v); }
            public Builder setId(String v) { return set("id", v); }
            public Builder setImpid(String v) { return set("impid", v); }
            public Builder setCid(String v) { return set("cid", v); }
            public Builder setCrid(String v) { return set("crid", v); }
            public Builder setBundle(String v) { return set("bundle", v); }
            public Builder setH(int v) { return set("h", v); }
            public Builder setW(int v) { return set("w", v); }
            @Override public Bid build() { return (Bid) super.build(); }
        }
    }
}
