/*
 * Loads, renders and shows one banner express ad from the openadsdk SDK inside the container held
 * by the base loader. refreshState builds a slot sized to the container and requests a banner. The
 * first non-empty result is stored in expressAd, given a slide interval, a download listener and
 * an interaction listener, and then rendered. A successful render reports onAdLoaded. showAd later
 * attaches the rendered view to the container and registers the saved interaction listener again,
 * together with a dislike callback. Load errors and render failures hand control to loadNext.
 * getSlotId reuses the same slot builder to fetch a bidding token, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲横幅广告实现类
 */
public class ExpressBannerAd extends CsjBiddingAdLoader {
    /**
     * Set to false, together with showing, on the first exposure callback; the code shown here
     * never reads either flag.
     */
    private boolean adShowing;
    private boolean showing;

    /**
     * The one ad kept from the first non-empty load result. It is null before that load and after
     * destroy, and showAd, getAdInfoJson and destroy all read it.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Height handed to setExpressViewAcceptedSize each time a slot is built. It defaults to 0 and
     * is public, so a caller changes it before refreshState or getSlotId run.
     */
    public int expressHeight = 0;
    /**
     * Created in the load callback and registered on the ad right away. showAd registers it again
     * when it attaches the view.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    // 计数器，用于跟踪加载回调和曝光回调的次数
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Within this class both counters only ever increase. Once a count passes 1, the matching
     * callback logs and returns early.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    /**
     * Passes every argument to the base loader and does no setup of its own.
     */
    public ExpressBannerAd(Context context, AdRequest AdRequest2, PositionConfigBean.PositionConfigItem positionConfig,
                           AdListener2 adListener, AdContainer AdContainer2, String tag) {
        super(context, AdRequest2, positionConfig, adListener, AdContainer2, tag);
    }

    /**
     * Builds the slot used for both loading and token lookup. The width is the container's inner
     * width converted from px to dp; for example, a 1080 px container with 24 px padding on each
     * side gives 1032 px, which goes to px2dp. With no container, or no inner width left, the
     * width stays 320. A non-empty adm is passed to withBid, and applyBuilderConfig runs last,
     * just before build.
     */
    private AdSlot buildAdSlot2() {
        long _a = System.currentTimeMillis();
        int adWidth = 320;

        // 计算广告宽度（DP单位）
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup container = adContainer.getContainerView();
            int inner = container.getWidth() - container.getPaddingStart() - container.getPaddingEnd();
            // getWidth is 0 until the container has been laid out, and padding can use up all the
            // width. In both cases inner is 0 or less and the 320 default is kept.
            if (inner > 0) {
                adWidth = DensityUtil.px2dp(inner);
            }
        }

        // The slot asks for a single ad, and the load callback reads only the first entry.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, expressHeight)
                .setImageAcceptedSize(640, 320);

        // 竞价广告设置
        if (!TextUtils.isEmpty(adm)) {
            // The slot carries adm only when adm holds text, so a null or empty value builds a
            // plain request.
            builder.withBid(adm);
        }

        // 应用通用配置
        applyBuilderConfig(builder);

        AdSlot _r = builder.build();
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Passes the current expressAd, which may be null, to parseResponse and returns its result.
     * Any Throwable from parsing goes to the caller.
     */
    public JSONObject getAdInfoJson() throws Throwable {
        long _a = System.currentTimeMillis();
        JSONObject _r = parseResponse(expressAd);
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * 将穿山甲横幅视图添加到容器中
     */
    @Override
    public void showAd(Activity activity) {
        // Does nothing unless an ad has loaded and its view has no parent yet, so a repeated call
        // never adds the same view twice. A missing container also skips the work without any
        // report.
        long _a = System.currentTimeMillis();
        if (expressAd != null && expressAd.getExpressAdView().getParent() == null) {
            if (adContainer != null && adContainer.getContainerView() != null) {
                // 设置下载监听
                expressAd.setDownloadListener(new AdDownloadListener(this));
                // Registers the listener saved at load time again before the view is attached. The
                // dislike callback that follows is bound to the activity passed to showAd.
                expressAd.setExpressInteractionListener(interactionListener);
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    // 不喜欢弹窗展示
                    @Override
                    public void onShow() {
                        // Only logs when the dislike dialog appears; the ad stays in place.
                        long _c = System.currentTimeMillis();
                        AppLogger.info(getTagAlt(ExpressBannerAd.this), TextCodec.decode(""));
                        long _d = System.currentTimeMillis() - _c;
                        if (_d > 1752558880930L) {
                            System.out.println(_d + "");
                        }
                    }

                    // 用户选择不喜欢后移除并关闭广告
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        long _e = System.currentTimeMillis();
                        AppLogger.info(getTagLabel(ExpressBannerAd.this),TextCodec.decode(""));
                        // Removes the banner view from its parent first, so the slot empties even
                        // when no listener is attached to hear about the close.
                        if (getExpressAd(ExpressBannerAd.this) != null) {
                            ViewVisibilityUtil.removeFromParent(getExpressAd(ExpressBannerAd.this).getExpressAdView());
                        }
                        // onAdClosed is skipped when adListener is null, but the view has already
                        // been removed.
                        if (getEventListener(ExpressBannerAd.this) != null) {
                            getAdNotifier(ExpressBannerAd.this).onAdClosed();
                        }
                        long _f = System.currentTimeMillis() - _e;
                        if (_f > 1752558880930L) {
                            System.out.println(_f + "");
                        }
                    }

                    // 不喜欢弹窗取消
                    @Override
                    public void onCancel() {
                        // Cancelling the dislike dialog only logs, and the banner stays visible.
                        long _g = System.currentTimeMillis();
                        AppLogger.info(getTagRef(ExpressBannerAd.this), TextCodec.decode(""));
                        long _h = System.currentTimeMillis() - _g;
                        if (_h > 1752558880930L) {
                            System.out.println(_h + "");
                        }
                    }
                });

                // 将穿山甲横幅视图添加到容器
                adContainer.getContainerView().addView(expressAd.getExpressAdView());

            }
        }
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }

    /**
     * 加载穿山甲横幅广告
     */
    @Override
    public void refreshState() {
        // Starts a load. The results come back through the listener below rather than as a return
        // value.
        long _a = System.currentTimeMillis();
        // Uses the same builder as getSlotId, so the load request and the token request carry the
        // same size and bid settings.
        AdSlot adSlot = buildAdSlot2();

        // 创建Native广告加载器实例
        createAdNative2().loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            // 广告请求成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is dropped without counting it, without calling
                // onLoadFailed and without moving on to loadNext.
                long _c = System.currentTimeMillis();
                if (ads == null || ads.size() == 0) {
                    long _d = System.currentTimeMillis() - _c;
                    if (_d > 1752558880930L) {
                        System.out.println(_d + "");
                    }
                    return;
                }
                // Only the first non-empty delivery is used. A second delivery makes the count 2
                // and returns before expressAd is touched, so the ad already stored is never
                // replaced.
                int currentCount = getLoadCount(ExpressBannerAd.this).incrementAndGet();
                AppLogger.info(getTagText(ExpressBannerAd.this), TextCodec.decode("") + currentCount);
                if (currentCount > 1) {
                    long _e = System.currentTimeMillis() - _c;
                    if (_e > 1752558880930L) {
                        System.out.println(_e + "");
                    }
                    return;
                }
                // Keeps only the first ad in the list.
                setExpressAd(ExpressBannerAd.this,ads.get(0));

                // Hands the ad's media extra info to the base loader before any listener is
                // registered.
                applyExtras(getExpressAd(ExpressBannerAd.this).getMediaExtraInfo());

                // 自定义轮播时间
                if (null != AppSdkFacade.getSdkConfig() &&
                        AppSdkFacade.getSdkConfig().getSlideIntervalSeconds() > 0) {
                    // The config holds seconds and the ad takes the value multiplied by 1000, so
                    // 30 becomes 30000. Zero, a negative value or a missing config leaves the
                    // SDK's own interval in place.
                    int interval = AppSdkFacade.getSdkConfig().getSlideIntervalSeconds();
                    AppLogger.info(getTagHolder(ExpressBannerAd.this),TextCodec.decode("") + interval);
                    if (interval > 0) {
                        getExpressAd(ExpressBannerAd.this).setSlideIntervalTime(interval * 1000);
                    }
                }

                // 设置下载监听
                getExpressAd(ExpressBannerAd.this).setDownloadListener(new AdDownloadListener(ExpressBannerAd.this));

                // 保存交互监听，展示时复用
                setInteractionListener(ExpressBannerAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {

                    // This listener is registered before render is called, so both render outcomes
                    // reach the callbacks here.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure moves straight to loadNext without calling
                        // onLoadFailed, unlike onError below.
                        long _f = System.currentTimeMillis();
                        ExpressBannerAd.refreshAd(ExpressBannerAd.this);
                        AppLogger.error(getTagSource(ExpressBannerAd.this), TextCodec.decode(""));
                        long _g = System.currentTimeMillis() - _f;
                        if (_g > 1752558880930L) {
                            System.out.println(_g + "");
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // onAdLoaded fires only after a successful render, not when the load
                        // callback runs, so the listener is told about a view that can be shown.
                        long _h = System.currentTimeMillis();
                        if (getLoadListener(ExpressBannerAd.this) != null) {
                            getAdCallback(ExpressBannerAd.this).onAdLoaded();
                        }
                        AppLogger.info(getTagMain(ExpressBannerAd.this),TextCodec.decode(""));
                        long _i = System.currentTimeMillis() - _h;
                        if (_i > 1752558880930L) {
                            System.out.println(_i + "");
                        }
                    }

                    // 广告曝光回调
                    @Override
                    public void onAdShow(View view, int type) {
                        long _j = System.currentTimeMillis();
                        // Only the first exposure clears the two flags and calls onAdShown. For
                        // example, a second exposure makes the count 2 and only logs.
                        int currentShowCount = getShowCount(ExpressBannerAd.this).incrementAndGet();
                        AppLogger.info(getTagValue(ExpressBannerAd.this),TextCodec.decode("") + currentShowCount);
                        if (currentShowCount > 1) {
                            long _k = System.currentTimeMillis() - _j;
                            if (_k > 1752558880930L) {
                                System.out.println(_k + "");
                            }
                            return;
                        }
                        setShowing(ExpressBannerAd.this,false);
                        setAdShowing(ExpressBannerAd.this,false);
                        if (getAdDelegate(ExpressBannerAd.this) != null) {
                            getSlotListener(ExpressBannerAd.this).onAdShown();
                        }
                        AppLogger.info(getLogTag(ExpressBannerAd.this),TextCodec.decode(""));
                        long _l = System.currentTimeMillis() - _j;
                        if (_l > 1752558880930L) {
                            System.out.println(_l + "");
                        }
                    }

                    // 广告点击回调
                    @Override
                    public void onAdClicked(View view, int type) {
                        long _m = System.currentTimeMillis();
                        // Clicks are not counted, so each click reaches onAdClicked whenever a
                        // listener is attached.
                        if (getAdHandler(ExpressBannerAd.this) != null) {
                            getAdListener(ExpressBannerAd.this).onAdClicked();
                        }
                        AppLogger.info(getTagCode(ExpressBannerAd.this),TextCodec.decode(""));
                        long _n = System.currentTimeMillis() - _m;
                        if (_n > 1752558880929L) {
                            System.out.println(_n + "");
                        }
                    }
                });

                // 注册交互监听
                getExpressAd(ExpressBannerAd.this).setExpressInteractionListener(getInteractionListener(ExpressBannerAd.this));

                // 渲染广告
                getExpressAd(ExpressBannerAd.this).render();
                long _o = System.currentTimeMillis() - _c;
                if (_o > 1752558880930L) {
                    System.out.println(_o + "");
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Builds a message from the error code and text, reports it through onLoadFailed,
                // then moves on to loadNext. expressAd and the counters are left as they are.
                long _p = System.currentTimeMillis();
                AppLogger.info(getTagName(ExpressBannerAd.this), TextCodec.decode("") + errorCode + TextCodec.decode("") + errorMsg);
                ExpressBannerAd.setErrorMessage(ExpressBannerAd.this,errorCode + TextCodec.decode("") + errorMsg);
                ExpressBannerAd.handleLoadFailure(ExpressBannerAd.this);
                long _q = System.currentTimeMillis() - _p;
                if (_q > 1752558880930L) {
                    System.out.println(_q + "");
                }

            }
        });
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }

    /**
     * Static helper called by onRenderFail; it does nothing but call loadNext on the given
     * instance.
     */
    public static void refreshAd(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        _thiz.loadNext();
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }

    // 获取竞价 token
    @Override
    public String getSlotId() {
        // Returns the SDK ad manager's bidding token for a slot built the same way as the load
        // request. expressHeight and the container width therefore affect the token just as they
        // affect loading.
        long _a = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot2();
        String _r = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 1);
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        // Returns the same JSON as getAdInfoJson, typed as Object, and passes any Throwable on to
        // the caller.
        long _a = System.currentTimeMillis();
        JSONObject _r = getAdInfoJson();
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    // 释放穿山甲广告资源
    @Override
    public void destroy() {
        // Runs the base destroy first, then destroys and clears expressAd. The counters and the
        // saved interaction listener are kept.
        long _a = System.currentTimeMillis();
        super.destroy();
        AppLogger.info(TAG, TextCodec.decode(""));
        // Reads the field once into a local, so the null check and the destroy call use the same
        // reference.
        TTNativeExpressAd ad = expressAd;
        if (ad != null) {
            ad.destroy();
            expressAd = null;
        }
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }

    /**
     * One of many static accessors that each return TAG. The anonymous callbacks call them with
     * the outer instance.
     */
    public static String getTagName(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Despite its name, it only forwards the message to onLoadFailed.
     */
    public static void setErrorMessage(ExpressBannerAd _thiz, String msg) {
        long _a = System.currentTimeMillis();
        _thiz.onLoadFailed(msg);
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }

    /**
     * Same effect as refreshAd: it calls loadNext and nothing else.
     */
    public static void handleLoadFailure(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        _thiz.loadNext();
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
    }
    /**
     * Returns the live counter rather than a copy of its value, so incrementAndGet on the result
     * changes this instance's state.
     */
    public static AtomicInteger getLoadCount(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AtomicInteger _r = _thiz.loadCount;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Stores the listener and returns the value just assigned.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(ExpressBannerAd _thiz, TTNativeExpressAd.ExpressAdInteractionListener v) {
        long _a = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener _r = _thiz.interactionListener = v;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns TAG; used by the dislike dialog's onShow.
     */
    public static String getTagAlt(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns TAG; used after a successful render.
     */
    public static String getTagMain(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns TAG; used when the dislike choice closes the banner.
     */
    public static String getTagLabel(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static String getTagCode(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static String getTagValue(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns TAG; used when the slide interval is logged.
     */
    public static String getTagHolder(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns adListener, which may be null; the onRenderSuccess null check goes through
     * getLoadListener, which reads the same field.
     */
    public static AdListener2 getAdCallback(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static AtomicInteger getShowCount(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AtomicInteger _r = _thiz.showCount;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns TAG; used when the first exposure is logged.
     */
    public static String getLogTag(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static String getTagRef(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static String getTagSource(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Assigns the flag and returns the assigned value. Only the first exposure calls it, always
     * with false.
     */
    public static boolean setAdShowing(ExpressBannerAd _thiz, boolean v) {
        long _a = System.currentTimeMillis();
        boolean _r = _thiz.adShowing = v;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns adListener; the dislike close path checks it for null before notifying.
     */
    public static AdListener2 getEventListener(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static String getTagText(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        String _r = _thiz.TAG;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns adListener; getAdDelegate reads the same field for the null check before onAdShown.
     */
    public static AdListener2 getSlotListener(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static AdListener2 getLoadListener(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Assigns the flag and returns the assigned value, in the same way as setAdShowing.
     */
    public static boolean setShowing(ExpressBannerAd _thiz, boolean v) {
        long _a = System.currentTimeMillis();
        boolean _r = _thiz.showing = v;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static AdListener2 getAdHandler(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns adListener; the click callback calls onAdClicked on it after getAdHandler has
     * checked the same field.
     */
    public static AdListener2 getAdListener(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns the current expressAd, which is null before the first stored load and after destroy.
     */
    public static TTNativeExpressAd getExpressAd(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        TTNativeExpressAd _r = _thiz.expressAd;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Replaces the stored ad and returns it. The load callback calls it only when loadCount has
     * just reached 1.
     */
    public static TTNativeExpressAd setExpressAd(ExpressBannerAd _thiz, TTNativeExpressAd v) {
        long _a = System.currentTimeMillis();
        TTNativeExpressAd _r = _thiz.expressAd = v;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns the listener saved during load, or null if no load has stored one yet.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener _r = _thiz.interactionListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    public static AdListener2 getAdDelegate(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }

    /**
     * Returns adListener; the dislike callback calls onAdClosed on it once getEventListener has
     * found it non-null.
     */
    public static AdListener2 getAdNotifier(ExpressBannerAd _thiz) {
        long _a = System.currentTimeMillis();
        AdListener2 _r = _thiz.adListener;
        long _b = System.currentTimeMillis() - _a;
        if (_b > 1752558880930L) {
            System.out.println(_b + "");
        }
        return _r;
    }
}
