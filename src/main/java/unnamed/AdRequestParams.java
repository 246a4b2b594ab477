/*
 * Carries the state of one ad position request as a flat set of private fields, each reached
 * through a plain getter, a plain setter, or both, with no logic between them. As the load moves
 * on, a request manager writes the position, source, strategy, timing and result fields, and
 * report code reads ids, bidding and winner values back out. Nothing is validated or derived: each
 * setter replaces its field as given. Unset fields stay at Java defaults, which are null for
 * String and Long, 0 for numbers and false for booleans.
 */
package unnamed;

// State of one ad position request while it loads (ids, timing, strategy, the waterfall's result) that the request
// manager fills in and the reports read.
public class AdRequestParams {
    private String requestId;
    public String getRequestId() { return requestId; }
    private String position;
    public void setPosition(String position) { this.position = position; }
    private String stateId;
    public String getStateId() { return stateId; }
    private int cacheState;
    public int getCacheState() { return cacheState; }
    private String cacheKey;
    public String getCacheKey() { return cacheKey; }
    /**
     * state, loading, errorType, statusCode and errorMessage have setters only. Each call
     * overwrites the previous value, so only the latest state or failure is kept.
     */
    private int state;
    public void setState(int state) { this.state = state; }
    private boolean loading;
    public void setLoading(boolean loading) { this.loading = loading; }
    private int errorType;
    public void setErrorType(int errorType) { this.errorType = errorType; }
    private int statusCode;
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    private String errorMessage;
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    /**
     * A primitive time that defaults to 0, unlike the boxed startTime below.
     */
    private long requestTime;
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }
    /**
     * Boxed, so getStartTime returns null until setStartTime is called; assigning that result to a
     * long would throw NullPointerException on unboxing.
     */
    private Long startTime;
    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    private long loadEndTime;
    public long getLoadEndTime() { return loadEndTime; }
    private long loadStartTime;
    public long getLoadStartTime() { return loadStartTime; }
    /**
     * No getter works out elapsed from loadStartTime and loadEndTime; each of the three returns
     * its own stored value.
     */
    private long elapsed;
    public long getElapsed() { return elapsed; }
    /**
     * appId and adSourceId have both a setter and a getter, so the value the manager sets is the
     * same one report code reads back.
     */
    private String appId;
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    private String adSourceId;
    public void setAdSourceId(String adSourceId) { this.adSourceId = adSourceId; }
    public String getAdSourceId() { return adSourceId; }
    /**
     * weight and score are doubles written with no range check, so negative or NaN values pass
     * through as given.
     */
    private double weight;
    public void setWeight(double weight) { this.weight = weight; }
    private double score;
    public void setScore(double score) { this.score = score; }
    private String baseUrl;
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    private String sourceName;
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    private int sourceType;
    public int getSourceType() { return sourceType; }
    private boolean displayed;
    public void setDisplayed(boolean displayed) { this.displayed = displayed; }
    private int loadResult;
    public void setLoadResult(int loadResult) { this.loadResult = loadResult; }
    private String channelId;
    public String getChannelId() { return channelId; }
    private String chainNode;
    public String getChainNode() { return chainNode; }
    public void setChainNode(String chainNode) { this.chainNode = chainNode; }
    private String requestKey;
    public String getRequestKey() { return requestKey; }
    private String adPosName;
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    private int adPositionType;
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    private String adPositionTypeName;
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    /**
     * The two names use different capitals: setVAdPosId writes vAdPosId, while setVadPosName
     * writes vadPosName.
     */
    private String vAdPosId;
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    private String vadPosName;
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    /**
     * stgId, stgName and crowdId are stored independently; setting one neither clears nor checks
     * the others.
     */
    private String stgId;
    public void setStgId(String stgId) { this.stgId = stgId; }
    private String stgName;
    public void setStgName(String stgName) { this.stgName = stgName; }
    private String crowdId;
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    private String extraParam;
    public void setExtraParam(String extraParam) { this.extraParam = extraParam; }
    private int priority;
    public void setPriority(int priority) { this.priority = priority; }
    /**
     * A long with no unit fixed in this class and no lower bound; it reads 0 when unset.
     */
    private long timeout;
    public long getTimeout() { return timeout; }
    public void setTimeout(long timeout) { this.timeout = timeout; }
    private String requestTag;
    public void setRequestTag(String requestTag) { this.requestTag = requestTag; }
    private long lastLoadTime;
    public void setLastLoadTime(long lastLoadTime) { this.lastLoadTime = lastLoadTime; }
    /**
     * autoStrategyId and errorCode are Strings, while resultCode below is an int, so a text code
     * and a numeric code can be held side by side.
     */
    private String autoStrategyId;
    public String getAutoStrategyId() { return autoStrategyId; }
    public void setAutoStrategyId(String autoStrategyId) { this.autoStrategyId = autoStrategyId; }
    private String errorCode;
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    /**
     * autoMode and autoStrategyType have setters only and keep only the last value written.
     */
    private int autoMode;
    public void setAutoMode(int autoMode) { this.autoMode = autoMode; }
    private int autoStrategyType;
    public void setAutoStrategyType(int autoStrategyType) { this.autoStrategyType = autoStrategyType; }
    private int resultCode;
    public int getResultCode() { return resultCode; }
    public void setResultCode(int resultCode) { this.resultCode = resultCode; }
    private String adType;
    public String getAdType() { return adType; }
    private String platform;
    public String getPlatform() { return platform; }
    private int count;
    public int getCount() { return count; }
    private String positionId;
    public String getPositionId() { return positionId; }
    private String errorDetail;
    public String getErrorDetail() { return errorDetail; }
    private int bidStatus;
    public int getBidStatus() { return bidStatus; }
    private String deviceId;
    public String getDeviceId() { return deviceId; }
    private int channel;
    public int getChannel() { return channel; }
    private String appVersion;
    public String getAppVersion() { return appVersion; }
    private int slotCount;
    public int getSlotCount() { return slotCount; }
    private String extraInfo;
    public String getExtraInfo() { return extraInfo; }
    /**
     * bidPrice and winnerPrice are doubles, so a price keeps its fraction, and an unset price
     * reads as 0.0 rather than null.
     */
    private double bidPrice;
    public double getBidPrice() { return bidPrice; }
    private long bidTime;
    public long getBidTime() { return bidTime; }
    private String bidSource;
    public String getBidSource() { return bidSource; }
    private String pageSize;
    public String getPageSize() { return pageSize; }
    private long costMillis;
    public long getCostMillis() { return costMillis; }
    private String floorSource;
    public String getFloorSource() { return floorSource; }
    private int winCode;
    public int getWinCode() { return winCode; }
    private String winCodeText;
    private int failCode;
    public int getFailCode() { return failCode; }
    private int loadType;
    public int getLoadType() { return loadType; }
    private int loadState;
    public int getLoadState() { return loadState; }
    private String loadCost;
    public String getLoadCost() { return loadCost; }
    private int lossCode;
    public int getLossCode() { return lossCode; }
    private String winnerPlatform;
    public String getWinnerPlatform() { return winnerPlatform; }
    private double winnerPrice;
    public double getWinnerPrice() { return winnerPrice; }
    private String winnerAdId;
    public String getWinnerAdId() { return winnerAdId; }
    private int bidderCount;
    public int getBidderCount() { return bidderCount; }
    private String loadMessage;
    public String getLoadMessage() { return loadMessage; }

    // the win or loss code as it is reported
    public String getWinCodeText(int code) {
        // Converts only the argument, without reading any stored field: getWinCodeText(3) returns
        // "3", and a negative code such as -1 returns "-1".
        return String.valueOf(code);
    }

    // the index in the waterfall of the loader that filled the request
    private int nodeIndex;
    /**
     * Each call overwrites the stored index, so only the last node saved is kept. The index is
     * taken as given, with no check against the waterfall's size.
     */
    public void saveNode(int index) { this.nodeIndex = index; }
}
