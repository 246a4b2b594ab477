package unnamed;

import android.os.SystemClock;

// What a load controller took over from a preloaded ad: the cache key, position, source, price and platform of the
// ad, and when it was taken over (for the load duration in the reports).
public class AdReport {
    private final long startTime = SystemClock.elapsedRealtime();
    private String key;
    private String posId;
    private String sourceName;
    private Double price;
    private String platform;
    private int adType;

    public long getStartTime() { return startTime; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getPosId() { return posId; }
    public void setPosId(String posId) { this.posId = posId; }
    public String getSourceName() { return sourceName; }
    public void setSourceName(String sourceName) { this.sourceName = sourceName; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
}
