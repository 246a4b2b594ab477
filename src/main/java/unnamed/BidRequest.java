/*
 * Holds the settings of one position's config request. They are written only through Builder,
 * since the constructor is private and the class has no setters. The builder fills a single
 * instance in place and build returns that same instance, so setting values on a builder after
 * build changes a request already handed out. Two static helpers read a strategy type: a nonzero
 * type counts as bidding, and its name is just the number as text.
 */
package unnamed;

import java.util.List;
import java.util.Map;

// A request for one ad position's config (and its bidding prices) to the ad server, built by the load controller
// and answered through its load callback.
public final class BidRequest {
    private String prodId;
    private String positionId;
    private int positionType;
    private String sessionId;
    /**
     * A boxed Double, so null stands for no cached price, unlike the int fields, which default to
     * 0.
     */
    private Double cachePrice;
    private int showCount;
    private int stgType;
    private int realTimeBidType;
    private Map<String, Double> maxBidEcpmMap;
    private List<String> bidList;
    private AdLoadCallback loadCallback;
    /**
     * Marks a request as served from cache; it is false unless the builder sets it.
     */
    private boolean cachedRequest;

    private BidRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    // bidding strategy types: 0 is the waterfall without real-time bidding
    public static boolean isBiddingEnabled(int strategyType) {
        // Example: type 0 gives false, while 1 or -1 gives true.
        return strategyType != 0;
    }

    public static String bidStrategyName(int strategyType) {
        // Example: type 2 gives "2"; no table of names is consulted.
        return String.valueOf(strategyType);
    }

    public String getProdId() { return prodId; }
    public String getPositionId() { return positionId; }
    public int getPositionType() { return positionType; }
    public String getSessionId() { return sessionId; }
    public Double getCachePrice() { return cachePrice; }
    public int getShowCount() { return showCount; }
    public int getStgType() { return stgType; }
    public int getRealTimeBidType() { return realTimeBidType; }
    public Map<String, Double> getMaxBidEcpmMap() { return maxBidEcpmMap; }
    public List<String> getBidList() { return bidList; }
    public AdLoadCallback getLoadCallback() { return loadCallback; }
    public boolean isCachedRequest() { return cachedRequest; }

    public static final class Builder {
        private final BidRequest request = new BidRequest();

        public Builder setProdId(String prodId) { request.prodId = prodId; return this; }
        public Builder setPositionId(String positionId) { request.positionId = positionId; return this; }
        public Builder setPositionType(int positionType) { request.positionType = positionType; return this; }
        public Builder setSessionId(String sessionId) { request.sessionId = sessionId; return this; }
        public Builder setCachePrice(Double cachePrice) { request.cachePrice = cachePrice; return this; }
        public Builder setShowCount(int showCount) { request.showCount = showCount; return this; }
        public Builder setStgType(int stgType) { request.stgType = stgType; return this; }
        public Builder setRealTimeBidType(int realTimeBidType) { request.realTimeBidType = realTimeBidType; return this; }
        /**
         * Stores the caller's map itself, not a copy, so later changes to that map show in the
         * request.
         */
        public Builder setMaxBidEcpmMap(Map<String, Double> prices) { request.maxBidEcpmMap = prices; return this; }
        public Builder setLoadCallback(AdLoadCallback callback) { request.loadCallback = callback; return this; }
        public Builder setCachedRequest(boolean cached) { request.cachedRequest = cached; return this; }

        public BidRequest build() {
            return request;
        }
    }
}
