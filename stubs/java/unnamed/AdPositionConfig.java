// Stand-in for the ad SDK's (com.yao.guang) report record of one ad position load, whose package was lost with the
// rest of unnamed/: what the ad layer fills in about a position, its loader and its timing before it reports it.
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class AdPositionConfig {
    private String logTag;
    private String cpAdPosId;
    private String vAdPosId;
    private String vadPosName;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String deviceKey;
    private String requestCode;
    private String source;
    private String label;
    private String hostName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private int capacity;
    private String sceneName;
    private String tag;
    private String scene;
    private String configSource;
    private int retryCount;
    private int maxRetries;
    private boolean paused;
    private String address;
    private String stateId;
    private long elapsedTime;
    private String slotName;
    private String userName2;
    private double weight;
    private int tier;
    private String loaderId;
    private String endpoint;
    private String fileName;
    private double delayFactor;
    private String adType;
    private int ownerId;
    private boolean hidden;
    private int batchSize2;
    private int sequence;
    private int priorityLevel;
    private String note2;
    private boolean enabled2;
    private String titleText;
    private String groupId;
    private long lastSeenTime;
    private long loadDuration;
    private String caption2;
    private String alias2;
    private double progress;
    private double ratio;
    private String ratioKey;
    private int level;
    private int offset2;
    private String legacyValue;
    private String alias;
    private String subtitle2;
    private double weight4;
    private double effectiveWeight;
    private boolean enabled;

    public void setLogTag(String logTag) { this.logTag = logTag; }
    public void setCpAdPosId(String cpAdPosId) { this.cpAdPosId = cpAdPosId; }
    public void setVAdPosId(String vAdPosId) { this.vAdPosId = vAdPosId; }
    public void setVadPosName(String vadPosName) { this.vadPosName = vadPosName; }
    public void setAdPosName(String adPosName) { this.adPosName = adPosName; }
    public void setAdPositionType(int adPositionType) { this.adPositionType = adPositionType; }
    public void setAdPositionTypeName(String adPositionTypeName) { this.adPositionTypeName = adPositionTypeName; }
    public void setDeviceKey(String deviceKey) { this.deviceKey = deviceKey; }
    public void setRequestCode(String requestCode) { this.requestCode = requestCode; }
    public void setSource(String source) { this.source = source; }
    public void setLabel(String label) { this.label = label; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public void setCrowdId(String crowdId) { this.crowdId = crowdId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public void setCapacity(int capacity) { this.capacity = capacity; }
    public void setSceneName(String sceneName) { this.sceneName = sceneName; }
    public void setTag(String tag) { this.tag = tag; }
    public void setScene(String scene) { this.scene = scene; }
    public void setConfigSource(String configSource) { this.configSource = configSource; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public int getMaxRetries() { return maxRetries; }
    public void setMaxRetries(int maxRetries) { this.maxRetries = maxRetries; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setStateId(String stateId) { this.stateId = stateId; }
    public long getElapsedTime() { return elapsedTime; }
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }
    public String getSlotName() { return slotName; }
    public void setSlotName(String slotName) { this.slotName = slotName; }
    public String getUserName2() { return userName2; }
    public void setUserName2(String userName2) { this.userName2 = userName2; }
    public double getWeight() { return weight; }
    public void setWeight(double weight) { this.weight = weight; }
    public int getTier() { return tier; }
    public void setTier(int tier) { this.tier = tier; }
    public void setLoaderId(String loaderId) { this.loaderId = loaderId; }
    public void setEndpoint(String endpoint) { this.endpoint = endpoint; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setDelayFactor(double delayFactor) { this.delayFactor = delayFactor; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public void setOwnerId(int ownerId) { this.ownerId = ownerId; }
    public boolean getHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public void setBatchSize2(int batchSize2) { this.batchSize2 = batchSize2; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public void setPriorityLevel(int priorityLevel) { this.priorityLevel = priorityLevel; }
    public void setNote2(String note2) { this.note2 = note2; }
    public void setEnabled2(boolean enabled2) { this.enabled2 = enabled2; }
    public String getTitleText() { return titleText; }
    public void setTitleText(String titleText) { this.titleText = titleText; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setLastSeenTime(long lastSeenTime) { this.lastSeenTime = lastSeenTime; }
    public long getLoadDuration() { return loadDuration; }
    public void setLoadDuration(long loadDuration) { this.loadDuration = loadDuration; }
    public void setCaption2(String caption2) { this.caption2 = caption2; }
    public void setAlias2(String alias2) { this.alias2 = alias2; }
    public void setProgress(double progress) { this.progress = progress; }
    public void setRatio(String ratioKey) { this.ratioKey = ratioKey; }
    public void setLevel(int level) { this.level = level; }
    public int getOffset2() { return offset2; }
    public void setOffset2(int offset2) { this.offset2 = offset2; }
    public String getLegacyValue() { return legacyValue; }
    public void setLegacyValue(String legacyValue) { this.legacyValue = legacyValue; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getSubtitle2() { return subtitle2; }
    public void setSubtitle2(String subtitle2) { this.subtitle2 = subtitle2; }
    public double getWeight4() { return weight4; }
    public void setWeight4(double weight4) { this.weight4 = weight4; }
    public double getEffectiveWeight() { return effectiveWeight; }
    public void setEffectiveWeight(double effectiveWeight) { this.effectiveWeight = effectiveWeight; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    private String containerId;
    private String pageId;
    private int containerType;
    private long duration;
    private int header;
    private boolean flag;
    private String subtitle;
    private int token;
    private String note3;
    private String legacyPath;
    private String category2;
    private String region;
    private String sessionId;
    private double score;
    private double scale;
    private String bundleId;
    private int pageIndex;
    private String requestId;
    private String rangeName;
    private String rangeCode;
    public String getContainerId() { return containerId; }
    public void setContainerId(String containerId) { this.containerId = containerId; }
    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public int getContainerType() { return containerType; }
    public void setContainerType(int containerType) { this.containerType = containerType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getHeader() { return header; }
    public void setHeader(int header) { this.header = header; }
    public boolean getFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getToken() { return token; }
    public void setToken(int token) { this.token = token; }
    public String getNote3() { return note3; }
    public void setNote3(String note3) { this.note3 = note3; }
    public String getLegacyPath() { return legacyPath; }
    public void setLegacyPath(String legacyPath) { this.legacyPath = legacyPath; }
    public String getCategory2() { return category2; }
    public void setCategory2(String category2) { this.category2 = category2; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public double getScale() { return scale; }
    public void setScale(double scale) { this.scale = scale; }
    public String getBundleId() { return bundleId; }
    public void setBundleId(String bundleId) { this.bundleId = bundleId; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public String getRangeName() { return rangeName; }
    public void setRangeName(String rangeName) { this.rangeName = rangeName; }
    public String getRangeCode() { return rangeCode; }
    public void setRangeCode(String rangeCode) { this.rangeCode = rangeCode; }
    public void setRange(String name, String code) { this.rangeName = name; this.rangeCode = code; }
    private int recordId;
    private String adKey;
    private long startTime2;
    private int slotCountValue;
    private String serverTag;
    private String stateBits;
    private String configJson;
    private int ownerHash;
    private String appKey;
    private int timestamp;
    private String stateString;
    private boolean usePresetCache;
    private String useLocalStgReason;
    private Double bidPrice;
    private int priorityValue;
    private String stgId;
    private int fillAdTargetNum;
    public int getRecordId() { return recordId; }
    public void setRecordId(int recordId) { this.recordId = recordId; }
    public String getAdKey() { return adKey; }
    public void setAdKey(String adKey) { this.adKey = adKey; }
    public long getStartTime2() { return startTime2; }
    public void setStartTime2(long startTime2) { this.startTime2 = startTime2; }
    public int getSlotCountValue() { return slotCountValue; }
    public void setSlotCountValue(int slotCountValue) { this.slotCountValue = slotCountValue; }
    public String getServerTag() { return serverTag; }
    public void setServerTag(String serverTag) { this.serverTag = serverTag; }
    public String getStateBits() { return stateBits; }
    public void setStateBits(String stateBits) { this.stateBits = stateBits; }
    public String getConfigJson() { return configJson; }
    public void setConfigJson(String configJson) { this.configJson = configJson; }
    public int getOwnerHash() { return ownerHash; }
    public void setOwnerHash(int ownerHash) { this.ownerHash = ownerHash; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getTimestamp() { return timestamp; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public String getStateString() { return stateString; }
    public void setStateString(String stateString) { this.stateString = stateString; }
    public boolean isUsePresetCache() { return usePresetCache; }
    public void setUsePresetCache(boolean usePresetCache) { this.usePresetCache = usePresetCache; }
    public String getUseLocalStgReason() { return useLocalStgReason; }
    public void setUseLocalStgReason(String useLocalStgReason) { this.useLocalStgReason = useLocalStgReason; }
    public Double getBidPrice() { return bidPrice; }
    public void setBidPrice(Double bidPrice) { this.bidPrice = bidPrice; }
    public int getPriorityValue() { return priorityValue; }
    public void setPriorityValue(int priorityValue) { this.priorityValue = priorityValue; }
    public String getStgId() { return stgId; }
    public void setStgId(String stgId) { this.stgId = stgId; }
    public int getFillAdTargetNum() { return fillAdTargetNum; }
    public void setFillAdTargetNum(int fillAdTargetNum) { this.fillAdTargetNum = fillAdTargetNum; }
    public void setRatio(double ratio) { this.ratio = ratio; }

    // a record of the position that a loaded config describes
    public static AdPositionConfig fromPositionConfig(PositionConfigBean bean) {
        AdPositionConfig record = new AdPositionConfig();
        record.setCpAdPosId(bean.getCpAdPosId());
        record.setVAdPosId(bean.getVAdPosId());
        record.setVadPosName(bean.getVadPosName());
        record.setAdPosName(bean.getAdPosName());
        record.setAdPositionType(bean.getAdPositionType());
        record.setAdPositionTypeName(bean.getAdPositionTypeName());
        record.setStgId(bean.getStgId());
        record.setCrowdId(bean.getCrowdId());
        record.setModuleId(bean.getModuleId());
        record.setModuleName(bean.getModuleName());
        return record;
    }

    // read by the reports
    private String adSourceId;
    public String getAdSourceId() { return adSourceId; }
    private String slotId;
    public String getSlotId() { return slotId; }
    private String adSourceName;
    public String getAdSourceName() { return adSourceName; }
    public int getSequence() { return sequence; }
    private String baseUrl;
    public String getBaseUrl() { return baseUrl; }
    private double weight2;
    public double getWeight2() { return weight2; }
    private double tagline;
    public double getTagline() { return tagline; }
    private String sourceName;
    public String getSourceName() { return sourceName; }
    private long startTime;
    public void setStartTime(long startTime) { this.startTime = startTime; }
    private long endTime;
    public void setEndTime(long endTime) { this.endTime = endTime; }
    private int spacing;
    public int getSpacing() { return spacing; }
    private int offset;
    public int getOffset() { return offset; }
    private String banner;
    public String getBanner() { return banner; }
    private int bannerMode;
    public int getBannerMode() { return bannerMode; }
    private String statusMessage;
    public String getStatusMessage() { return statusMessage; }
    private String detail;
    public String getDetail() { return detail; }
    private String caption;
    public String getCaption() { return caption; }
    private String link;
    public String getLink() { return link; }
    private boolean pending;
    public boolean isPending() { return pending; }
    private String summary;
    public String getSummary() { return summary; }
    private String summaryExtra;
    public String getSummaryExtra() { return summaryExtra; }
    public double getRatio() { return ratio; }
    private long elapsedMillis;
    public long getElapsedMillis() { return elapsedMillis; }
    private String cacheKey;
    public String getCacheKey() { return cacheKey; }
    private int loadMode;
    public int getLoadMode() { return loadMode; }
    private Long expiresAt;
    public Long getExpiresAt() { return expiresAt; }
    public String getLabel() { return label; }
    private String nickname;
    public String getNickname() { return nickname; }
    private String clickArea;
    public String getClickArea() { return clickArea; }
    private String description;
    public String getDescription() { return description; }
    private String playUrl;
    public String getPlayUrl() { return playUrl; }
    private int status;
    public int getStatus() { return status; }
    private String limitKey;
    public String getLimitKey() { return limitKey; }
    public void setLimitKey(String limitKey) { this.limitKey = limitKey; }
    private java.util.List<String> limitIds;
    public java.util.List<String> getLimitIds() { return limitIds; }
    public void setLimitIds(java.util.List<String> limitIds) { this.limitIds = limitIds; }
    private java.util.List<String> limitPlatforms;
    public java.util.List<String> getLimitPlatforms() { return limitPlatforms; }
    public void setLimitPlatforms(java.util.List<String> limitPlatforms) { this.limitPlatforms = limitPlatforms; }
    private String platformName;
    public String getPlatformName() { return platformName; }
    private String requestSource;
    public String getRequestSource() { return requestSource; }
    private String adStyle;
    public String getAdStyle() { return adStyle; }
    private String extraData;
    public String getExtraData() { return extraData; }
    private int renderMode;
    public int getRenderMode() { return renderMode; }
    private int bidType;
    public int getBidType() { return bidType; }
    private double floorPrice;
    public double getFloorPrice() { return floorPrice; }
    private String timeoutOverride;
    public String getTimeoutOverride() { return timeoutOverride; }
    private int requestCount;
    public int getRequestCount() { return requestCount; }
    private double ecpm;
    public double getEcpm() { return ecpm; }
    private long elapsedSinceBoot;
    public long getElapsedSinceBoot() { return elapsedSinceBoot; }
    private long requestTime;
    public long getRequestTime() { return requestTime; }
    private String extraTag;
    public String getExtraTag() { return extraTag; }
    private String channelId;
    public String getChannelId() { return channelId; }
    private Integer slotCount;
    public Integer getSlotCount() { return slotCount; }
    private java.util.List<String> slotList;
    public java.util.List<String> getSlotList() { return slotList; }
    private String adSource;
    public String getAdSource() { return adSource; }
    private double hintRatio;
    public double getHintRatio() { return hintRatio; }
    private int limitType;
    public void setLimitType(int limitType) { this.limitType = limitType; }
    private String adCodeId;
    public String getAdCodeId() { return adCodeId; }
    private int bidLevel;
    public int getBidLevel() { return bidLevel; }
    private String coverUrl;
    public String getCoverUrl() { return coverUrl; }
    private long renderTime;
    public long getRenderTime() { return renderTime; }
    private int renderState;
    public int getRenderState() { return renderState; }
    private int layerIndex;
    public int getLayerIndex() { return layerIndex; }
    private int layerCount;
    public int getLayerCount() { return layerCount; }
    private int fillCount;
    public int getFillCount() { return fillCount; }
    private int fillState;
    public int getFillState() { return fillState; }
    private int bidRank;
    public int getBidRank() { return bidRank; }
    private int loadPhase;
    public int getLoadPhase() { return loadPhase; }
    private long loadStartTime;
    public long getLoadStartTime() { return loadStartTime; }
    private String strategyId;
    public String getStrategyId() { return strategyId; }
    private long showTime;
    public long getShowTime() { return showTime; }
    private int showCount;
    public int getShowCount() { return showCount; }
    private double showEcpm;
    public double getShowEcpm() { return showEcpm; }
    private int showIndex;
    public int getShowIndex() { return showIndex; }
    private int showState;
    public int getShowState() { return showState; }
    private int showMode;
    public int getShowMode() { return showMode; }
    private double showPrice;
    public double getShowPrice() { return showPrice; }
    private int showRank;
    public int getShowRank() { return showRank; }
    private long showDelay;
    public long getShowDelay() { return showDelay; }
    private String showGroup;
    public String getShowGroup() { return showGroup; }
    private String showTag;
    public String getShowTag() { return showTag; }
    private String showScene;
    public String getShowScene() { return showScene; }
    private int ecpmType;
    public int getEcpmType() { return ecpmType; }
    private String ecpmText;
    public String getEcpmText() { return ecpmText; }
    private String ecpmSource;
    public String getEcpmSource() { return ecpmSource; }
    private String showExtra;
    public String getShowExtra() { return showExtra; }
    private String showSource;
    public String getShowSource() { return showSource; }
    private String positionCode;
    public String getPositionCode() { return positionCode; }
    private String sessionKey;
    public String getSessionKey() { return sessionKey; }
    private String realPositionId;
    public String getRealPositionId() { return realPositionId; }
    private String originId;
    public String getOriginId() { return originId; }
    private String realSourceId;
    public String getRealSourceId() { return realSourceId; }
    private String sceneId;
    public String getSceneId() { return sceneId; }
    private String adTypeId;
    public String getAdTypeId() { return adTypeId; }
    private String sdkName;
    public String getSdkName() { return sdkName; }
    private String sdkVersion;
    public String getSdkVersion() { return sdkVersion; }
    private String appScene;
    public String getAppScene() { return appScene; }
    private String groupName;
    public String getGroupName() { return groupName; }
    private String trackData;
    public String getTrackData() { return trackData; }
    private String adCodeName;
    public String getAdCodeName() { return adCodeName; }
    private String priority;
    public String getPriority() { return priority; }
    private String bizTag;
    public String getBizTag() { return bizTag; }
    private String bizSource;
    public String getBizSource() { return bizSource; }
    private String bizScene;
    public String getBizScene() { return bizScene; }
    private String bizPage;
    public String getBizPage() { return bizPage; }
    private String bizEntry;
    public String getBizEntry() { return bizEntry; }
    private String bizChannel;
    public String getBizChannel() { return bizChannel; }
    private String bizPlan;
    public String getBizPlan() { return bizPlan; }
    private String bizUnit;
    public String getBizUnit() { return bizUnit; }
    private String bizLabel;
    public String getBizLabel() { return bizLabel; }
    private String bizExtra;
    public String getBizExtra() { return bizExtra; }
    private int bidMode;
    public int getBidMode() { return bidMode; }
    private String bidTag;
    public String getBidTag() { return bidTag; }
    private int cacheType;
    public int getCacheType() { return cacheType; }
    private long cacheTime;
    public long getCacheTime() { return cacheTime; }
    private int coverType;
    public int getCoverType() { return coverType; }
    private String appPackage;
    public String getAppPackage() { return appPackage; }
    private String secondaryId;
    public String getSecondaryId() { return secondaryId; }
    private String secondaryName;
    public String getSecondaryName() { return secondaryName; }
    private String secondaryTag;
    public String getSecondaryTag() { return secondaryTag; }
    private String backupId;
    public String getBackupId() { return backupId; }
    private String backupName;
    public String getBackupName() { return backupName; }
    private int priceLevel;
    public int getPriceLevel() { return priceLevel; }
    private int closeType;
    public int getCloseType() { return closeType; }
    private org.json.JSONObject extraList;
    public org.json.JSONObject getExtraList() { return extraList; }
    private double threshold;
    public void setThreshold(double threshold) { this.threshold = threshold; }
    private String positionId;
    public String getPositionId() { return positionId; }
    private String sourceId;
    public String getSourceId() { return sourceId; }
    private int positionHash;
    public void setPositionHash(int positionHash) { this.positionHash = positionHash; }
    private String routeName;
    public void setRouteName(String routeName) { this.routeName = routeName; }
    private String binaryState;
    public void setBinaryState(String binaryState) { this.binaryState = binaryState; }
    private boolean visible2;
    public void setVisible2(boolean visible2) { this.visible2 = visible2; }

    // the fields the request helper, the dispatcher and the network loaders fill in or read for the reports
    private String code;
    private String extra;
    private String host;
    private String label2;
    private String placement;
    private String platform;
    private String state;
    private String summary3;
    private String timeout;
    private String type;
    private String encodedKey2;
    private String queueReadySource;
    private String value;
    private String adId;
    private String appName;
    private String bidToken;
    private String comment;
    private String corporation;
    private String count;
    private String deviceId;
    private String errorCode;
    private String extraValue;
    private String hint;
    private int order;
    private String packageName;
    private String pluginClass;
    private String pluginVersion;
    private String posId;
    private boolean positionChecked;
    private boolean preloaded;
    private String sessionToken;
    private long startUptime;
    private String token2;
    private String mapDump;
    private String sourceTag;
    private String version;
    public String getCode() { return code; }
    public String getExtra() { return extra; }
    public String getHost() { return host; }
    public String getLabel2() { return label2; }
    public String getPlacement() { return placement; }
    public String getPlatform() { return platform; }
    public String getState() { return state; }
    public String getSummary3() { return summary3; }
    public String getTimeout() { return timeout; }
    public String getType() { return type; }
    public String getEncodedKey2() { return encodedKey2; }
    public void notifyQueueReady(String value) { this.queueReadySource = value; }
    public void putValue(String value) { this.value = value; }
    public void setAdId(String value) { this.adId = value; }
    public void setAppName(String value) { this.appName = value; }
    public void setBidToken(String value) { this.bidToken = value; }
    public void setComment(String value) { this.comment = value; }
    public void setCorporation(String value) { this.corporation = value; }
    public void setCount(String value) { this.count = value; }
    public void setDescription(String value) { this.description = value; }
    public void setDeviceId(String value) { this.deviceId = value; }
    public void setErrorCode(String value) { this.errorCode = value; }
    public void setExtraValue(String value) { this.extraValue = value; }
    public void setHint(String value) { this.hint = value; }
    public void setOrder(int value) { this.order = value; }
    public void setPackageName(String value) { this.packageName = value; }
    public void setPluginClass(String value) { this.pluginClass = value; }
    public void setPluginVersion(String value) { this.pluginVersion = value; }
    public void setPosId(String value) { this.posId = value; }
    public void setPositionChecked(boolean value) { this.positionChecked = value; }
    public void setPreloaded(boolean value) { this.preloaded = value; }
    public void setSceneId(String value) { this.sceneId = value; }
    public void setSessionToken(String value) { this.sessionToken = value; }
    public void setSourceName(String value) { this.sourceName = value; }
    public void setStartUptime(long value) { this.startUptime = value; }
    public void setToken2(String value) { this.token2 = value; }
    public void storeAdId(String value) { this.adId = value; }
    public void storeAppName(String value) { this.appName = value; }
    public void storeMapDump(String value) { this.mapDump = value; }
    public void storeRequestId(String value) { this.requestId = value; }
    public void storeSourceTag(String value) { this.sourceTag = value; }
    public void storeVersion(String value) { this.version = value; }
    public void setPriority(int value) { this.priority = String.valueOf(value); }
    // whether the network's ad page opened, and whether the shown ad matched the request (reward video loaders)
    private boolean showRegistered;
    private boolean matched;
    public void setShowRegistered(boolean value) { this.showRegistered = value; }
    public void setMatched(boolean value) { this.matched = value; }
}
