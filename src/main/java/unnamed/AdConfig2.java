package unnamed;

import java.util.List;

// The ad layer's global config from the ad server (stored as JSON and read back with fastjson): switches, blocked
// positions, prices, per position type items, bottom-pool rules, slot groups and the pools' strategy sizes.
public class AdConfig2 {
    public AdSettings settings;
    public AdStrategy strategy;
    public StrategyConfig strategyConfig;
    // how long an idle cached loader stays usable when the config sets one expiry for all (minutes; 0 = each its own)
    public int expireMinutes;
    public SwitchConfig switchConfig;
    public List<String> blockedPositionIds;
    public List<String> blockedKeys;
    public Integer sampleRate;
    public String bidPrice;
    public String floorPrice;
    public String sourceIdConfig;
    public String sessionId;
    public String appKey;
    public String testGroup;
    public int retryCount;
    public int requestTimeout;
    public int rangeSize;
    public List<AdPositionItem> positionItems;
    public List<BidRequest> bidRequests;
    public List<AdPositionRuleItem> rules;
    public List<AdGroupConfig> groups;

    // the lowest price a cached loader of an ad type must have to be offered
    public static class PriceTier {
        public int adType;
        public double minPrice;
    }

    public static class AdSettings {
        public List<PriceTier> priceTiers;
        // how long a cached loader stays offered (minutes)
        public int expireMinutes;
        public boolean adEnabled;
        public boolean cacheEnabled;
        public boolean debugEnabled;
        public boolean preloadEnabled;
        public boolean refreshEnabled;
        public Double bidFloor;
        public List<String> allowedKeys;
        public List<String> whitelist;
        public int reportCategory;
        public int reportPlatform;
        public int reportVersion;
        public List<String> reportEntries;
        public List<SourceEntry> sources;
    }

    // the ad strategy the server sets: the price below which a risky platform's loader is not taken
    public static class AdStrategy {
        public double price;
    }

    public static class SwitchConfig {
        public int status;
    }

    // per position type: the value the loads of that type use (the default is 0)
    public static class AdPositionItem {
        public int typeCode;
        public int value;
        // how the loaders of that type load (retries) and how long their chain waits
        public int loadType;
        public int priority;

        public static AdPositionItem empty() {
            return new AdPositionItem();
        }
    }

    public static class BidRequest {
        public int loadType;
        public int priority;
    }

    public static class AdPositionRuleItem {
        public int adPositionType;
        public List<String> ids;
    }

    public static class SourceEntry {
        public String name;
        public List<Integer> positions;
        public boolean enabled;
    }

    public static class StrategyConfig {
        public int firstMaxSize;
        public int secondMaxSize;
        public int thirdMaxSize;
        public int fourthMaxSize;
        public int fallbackMaxSize;
    }

    public static class AdGroupConfig {
        public String id;
        public List<AdSlotConfig> slots;
    }

    public static class AdSlotConfig {
        public String id;
        public boolean enabled;
        public Integer expireSeconds;
    }
}
