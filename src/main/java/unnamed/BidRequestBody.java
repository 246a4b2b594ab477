/*
 * A data holder with public fields for a bid request body: session id, impressions, app, device
 * and extension parts. Each part is a nested static class with only public fields and no logic.
 */
package unnamed;

import java.util.List;

/**
 * The JSON body of a server-side bid request (GdtBidRequester.requestBidJson): serialized with fastjson.
 */
public class BidRequestBody {
    public String sessionId;
    public List<ImpInfo> imps;
    public AppInfo app;
    public DeviceInfo device;
    public ExtInfo ext;

    public static class ImpInfo {
        public String id;
        public String bidFloorCurrency;
        public ScreenSize screen;
        public String positionId;

        public static class ScreenSize {
            public int height;
            public int width;
        }
    }

    public static class AppInfo {
        public String appId;
        public String bundle;
        public String name;
    }

    public static class DeviceInfo {
        public String userAgent;
        public int height;
        public int width;
        public int connectionType;
        public String imei;
        public String ifa;
        /**
         * The device carries its own session id, apart from the body's top-level sessionId.
         */
        public String sessionId;
        public Geo geo;
        public String make;
        public String model;
        public String os;
        public String osVersion;
        public String deviceType;
        public String language;
        /**
         * Extra device ids, kept in a nested object rather than on DeviceInfo itself.
         */
        public DeviceExt ext;

        public static class Geo {
            public String country;
        }

        public static class DeviceExt {
            public String oaid;
            public String androidId;
        }
    }

    public static class ExtInfo {
        public String buyerId;
        /**
         * A primitive boolean, so it is false when never set.
         */
        public boolean wxInstalled;
        public String sdkVersion;
        public String sdkInfo;
    }
}
