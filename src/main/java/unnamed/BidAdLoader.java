/*
 * Holds the bid state for ad loaders that take part in bidding and turns win or loss outcomes into
 * reported prices in cents. setBidInfo stores the bid, uses it as the loader's ecpm and notifies
 * listeners that the loader has loaded. When a bidding loader wins, onWin stores the loader it was
 * passed and computes currentPrice from that loader's ecpm. When it loses, onLose stores the
 * loader it was passed and computes downstreamPrice. Each outcome then calls the subclass hook
 * recordWin or recordLoss. Subclasses implement those hooks and refreshState, which runs on plain
 * loads and on failures.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 拓展bid竞价相关功能
 * adTag: 广告位标签
 * slotId: 广告位id
 * sourceId: 广告来源id
 * bidPrice: 竞价价格
 */
public abstract class BidAdLoader extends AdLoader {
    //广告位标签
    public String adTag;

    //广告位ID
    public String slotId;

    //广告来源ID
    public String sourceId;

    //竞价价格
    public Double bidPrice;

    //竞价胜利时上报的价格
    public int currentPrice;

    //bidding竞价成功
    @Deprecated
    public boolean biddingWon;

    //缓存loader
    public AdLoader cachedLoader;

    //上一级loader(竞价胜利)
    public AdLoader prevLoader;

    //下一级loader(竞价失败)
    public AdLoader downstreamLoader;

    //下一级loader的上报价格
    public int downstreamPrice;

    /**
     * @param adRequest                广告请求参数对象
     * @param positionConfigItem       广告位配置类
     * @param adLoadListener2          广告加载监听
     * @param adContainer              广告容器
     * @param extraFloatWindowAdSource 悬浮窗的广告来源ID
     */
    public BidAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adLoadListener2, AdContainer adContainer, String extraFloatWindowAdSource) {
        super(context, adRequest, positionConfigItem, adLoadListener2, adContainer, extraFloatWindowAdSource);
    }

    @Override
    public boolean isReady() {
        // The result is always true, so readiness is not actually checked here.
        long tsLong = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * 设置bid信息
     */
    public void setBidInfo(String slotId, Double mBidPrice, String sourceId, String adTag) {
        long tsLong = System.currentTimeMillis();
        this.slotId = slotId;
        this.bidPrice = mBidPrice;
        this.sourceId = sourceId;
        this.adTag = adTag;

        // The bid price becomes the ecpm, so later price reads such as getEcpm and calcMaxPrice
        // use the bid.
        setEcpm(mBidPrice);

        markLoaded();
        // The cache time uses uptimeMillis, a monotonic clock, so changing the wall clock does not
        // shift it.
        setCachedTime(SystemClock.uptimeMillis());

        AppLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceType()
                + StringDecoder.decode("")
                + positionId + StringDecoder.decode("")
                + mBidPrice);
        // Listeners are notified last, after the bid fields, ecpm, loaded mark and cache time are
        // all set.
        notifyLoaded();
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public boolean canShow() {
        long tsLong = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
        return true;
    }

    /**
     * 是否走服务端竞价：服务端竞价的广告源（bidType 5），且配置开启了服务端竞价
     */
    public boolean isRequestReady() {
        // Both conditions are required: this source's bidType must be 5 and the configured bid
        // type must be 1.
        return bidType == 5 && AdConfigManager.getInstance2().getBidType() == 1;
    }

    /**
     * 加载或竞价失败：记下失败信息，交给下一个加载器
     */
    public void reportFailure(String message) {
        // The failure is recorded before the chain moves on to the next loader.
        onLoadFailed(message);
        loadNext();
    }

    /**
     * 竞价失败
     **/
    public void reportFailure() {
        long tsLong = System.currentTimeMillis();
        AppLogger.debug(TAG, StringDecoder.decode("") + getAdSource().getSourceType()
                + StringDecoder.decode("")
                + positionId + StringDecoder.decode(""));
        // No failure message is recorded on this path; the next loader is started, then this
        // loader's own refreshState hook runs.
        loadNext();
        refreshState();

        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 计算竞价胜利时的上报价格：不高于自身价格减去1~5分的随机值，单位为分
     *
     * @return 上报价格
     */
    public int calcMaxPrice() {
        long tsLong = System.currentTimeMillis();
        BigDecimal bidPrice = AdConfigManager.getInstance2().getBidPrice();
        // Math.random is in [0,1), so 1 plus up to 5 floors to a whole number from 1 to 5, which
        // is subtracted below as 1 to 5 cents.
        double jitter = Math.floor(1 + Math.random() * 5);
        // The reference price is the ecpm of the loader passed to onWin when one is set, otherwise
        // this loader's own ecpm.
        double downstreamPrice = prevLoader != null ? prevLoader.getEcpm() : getEcpm();
        // The smaller price wins. Example: ecpm 2.00, jitter 3, reference 1.50, configured
        // increment 0.20 gives min(1.97, 1.70) = 1.70.
        BigDecimal bidPriceFinal = BigDecimal.valueOf(Math.min(getEcpm() - jitter * 0.01, downstreamPrice + bidPrice.doubleValue()));
        // intValue drops fractional cents, and negatives clamp to 0. Example: ecpm 0.02 with
        // jitter 5 gives -0.03, which becomes -3 and then 0.
        int maxCpm = Math.max(0, bidPriceFinal.multiply(BigDecimal.valueOf(100)).intValue());
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
        return maxCpm;
    }

    /**
     * Adds the configured floor price, converts to cents and rounds toward zero. Example: 1.234
     * plus 0.1 gives 133.4, which becomes 133.
     */
    public int toCents(double price) {
        long tsLong = System.currentTimeMillis();
        BigDecimal floorPrice = AdConfigManager.getInstance2().getFloorPrice();
        int finalCpm = BigDecimal.valueOf(price)
                .add(floorPrice)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN).intValue();

        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
        return finalCpm;
    }

    @Override
    public void onWin(AdLoader adLoader) {
        long tsLong = System.currentTimeMillis();
        super.onWin(adLoader);
        if (isBidding()) {
            this.biddingWon = true;
            // onLose swaps this flag pair, so after each outcome only one of flags 4 and 8 is set.
            addFlag(4);
            clearFlag(8);
            // prevLoader must be stored before calcMaxPrice, which reads it as the reference
            // price.
            this.prevLoader = adLoader;
            this.currentPrice = calcMaxPrice();
            AppLogger.infoAtLevel(TAG, StringDecoder.decode("")
                    + getAdSource().getSourceType()
                    + StringDecoder.decode("")
                    + currentPrice + StringDecoder.decode(""), 2);
            // The subclass hook runs after currentPrice is set, so it can read the win price.
            recordWin();
            AppLogger.infoAtLevel(TAG, StringDecoder.decode("")
                    + getAdSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("")
                    + currentPrice, 2);
            // The win report depends on sourceId; isEmpty also treats null as empty.
            if (!TextUtils.isEmpty(this.sourceId)) {
                SignalReporter.reportVideoState(positionConfig, true, currentPrice);
            }
        }
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
    }

    @Override
    public void onLose(AdLoader adLoader) {
        long tsLong = System.currentTimeMillis();
        super.onLose(adLoader);
        if (isBidding()) {
            this.biddingWon = false;
            addFlag(8);
            clearFlag(4);
            // adLoader must be non-null while bidding, since its ecpm is read right away.
            this.downstreamLoader = adLoader;
            downstreamPrice = toCents(downstreamLoader.getEcpm());
            AppLogger.debug(TAG, StringDecoder.decode("")
                    + downstreamLoader.getEcpm()
                    + StringDecoder.decode("") + downstreamPrice
                    + StringDecoder.decode(""));
            AppLogger.debug(TAG, StringDecoder.decode("")
                    + getAdSource().getSourceType()
                    + StringDecoder.decode("")
                    + downstreamPrice
                    + StringDecoder.decode(""));
            // recordLoss runs after downstreamPrice is computed, so the hook can use it.
            recordLoss();
            AppLogger.debug(TAG, StringDecoder.decode("")
                    + getAdSource().getSourceType()
                    + StringDecoder.decode("") + positionId
                    + StringDecoder.decode("")
                    + downstreamPrice);
            // The loader is marked used only when caching is disabled in the config.
            if (!AdConfigManager.getInstance2().isCacheEnabled()) {
                markUsed();
            }
            // The loss report depends on adTag, whereas the win report in onWin depends on
            // sourceId.
            if (!TextUtils.isEmpty(this.adTag)) {
                SignalReporter.reportVideoState(positionConfig, false, downstreamPrice);
            }
        }
        long costTime = System.currentTimeMillis() - tsLong;
        if (costTime > 1752558881931L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 平台可包装交给其 SDK 的动作监听、展示监听（默认原样交出）
     */
    public AdActionListener wrapActionListener(AdActionListener listener) {
        // By default the listener passes through unchanged; subclasses may override this to wrap
        // it.
        return listener;
    }

    public AdShowListener wrapShowListener(AdShowListener listener) {
        return listener;
    }

    /**
     * 不走竞价时直接向平台请求广告（refreshState）
     */
    @Override
    protected void loadAd() {
        // A plain load goes straight to the subclass's refreshState.
        refreshState();
    }

    /**
     * 各平台加载器需要实现各自的具体逻辑
     */
    public abstract void recordWin();

    /**
     * Called from onWin and onLose, after currentPrice or downstreamPrice is set; refreshState
     * runs from loadAd and the no-argument reportFailure.
     */
    public abstract void recordLoss();

    public abstract void refreshState();
}
