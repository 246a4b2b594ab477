/*
 * Wraps a Kuaishou full-screen video ad in the KsBidAd base class so the rest of the ad layer can
 * load it, price it and show it. refreshState passes requestAd to the inherited runWhenSdkReady,
 * and requestAd asks the KsAdSDK load manager for an ad. On success the first returned
 * KsFullScreenVideoAd is kept in fullScreenVideoAd, its media extras and any positive ECPM are
 * copied into the base class, and then onAdLoaded fires. An error or an empty result instead calls
 * loadNext and then onLoadFailed. showAd and getAdInfo both need a stored ad. The anonymous SDK
 * callbacks reach adListener, positionId and fullScreenVideoAd through the static accessors near
 * the top of the class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏适配器
 */
public class KsFullScreenVideoAdapter extends KsBidAd {
    /**
     * 全屏广告数据
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * 交互事件
     */
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

	/**
	 * Passes every argument unchanged to KsBidAd; this constructor requests nothing itself, and in
	 * this class a load is started from refreshState.
	 */
	public KsFullScreenVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigBean, AdListener2 listener, AdContainer adContainer, String posId) {
		super(context, adRequest, positionConfigBean, listener, adContainer, posId);
	}

    /**
     * Returns the inherited adListener, which may be null. Every numbered getListener variant
     * reads this same field, so a null check made through one and a call made through another see
     * the same listener unless the field changes in between.
     */
    public static AdListener2 getListener(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Stores the price through the inherited setEcpm. The load callback passes the SDK ECPM here
     * only after dividing it by 100 and only when it is positive.
     */
    public static void updateEcpm(KsFullScreenVideoAdapter adapter, Double ecpm) {
    	long startTime=System.currentTimeMillis();
        adapter.setEcpm(ecpm);
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    public static AdListener2 getListener11(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Stores the loaded ad in fullScreenVideoAd and hands the same reference back; showAd and
     * getAdInfo later read this field.
     */
    public static KsFullScreenVideoAd setFullScreenVideoAd(KsFullScreenVideoAdapter adapter, KsFullScreenVideoAd ad) {
    	long startTime=System.currentTimeMillis();
        adapter.fullScreenVideoAd = ad;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return ad;
    }

    /**
     * Forwards the failure text to the inherited onLoadFailed for the empty-result case, which
     * runs after notifyFailedOnEmpty has already called loadNext.
     */
    public static void reportEmptyError(KsFullScreenVideoAdapter adapter, String message) {
    	long startTime=System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    public static AdListener2 getListener2(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Returns the stored ad, which is null until onFullScreenVideoAdLoad has accepted a non-null
     * first element.
     */
    public static KsFullScreenVideoAd getFullScreenVideoAd(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        KsFullScreenVideoAd ad = adapter.fullScreenVideoAd;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return ad;
    }

    /**
     * Calls the inherited loadNext when the SDK delivers no usable ad; the load callback runs it
     * before reportEmptyError, so loadNext always comes first.
     */
    public static void notifyFailedOnEmpty(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        adapter.loadNext();
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    public static AdListener2 getListener3(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Passes the text built in onError, the numeric code joined to msg, on to onLoadFailed.
     */
    public static void reportLoadError(KsFullScreenVideoAdapter adapter, String message) {
    	long startTime=System.currentTimeMillis();
        adapter.onLoadFailed(message);
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    /**
     * Returns the inherited positionId, which the callbacks use as the log tag; every numbered
     * getPosId variant reads the same field.
     */
    public static String getPosId(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static AdListener2 getListener4(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Calls loadNext for an SDK load error, ahead of reportLoadError in onError.
     */
    public static void notifyFailedOnError(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        adapter.loadNext();
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    public static AdListener2 getListener5(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static AdListener2 getListener6(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static AdListener2 getListener7(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static String getPosId1(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static String getPosId2(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static String getPosId3(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static String getPosId7(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static AdListener2 getListener8(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static String getPosId5(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static String getPosId6(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static AdListener2 getListener13(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static AdListener2 getListener10(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static String getPosId4(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        String id = adapter.positionId;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return id;
    }

    public static AdListener2 getListener12(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    public static AdListener2 getListener9(KsFullScreenVideoAdapter adapter) {
    	long startTime=System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return listener;
    }

    /**
     * Reports the adapter as showable without checking anything. The real checks happen inside
     * showAd, which returns without effect when the ad is missing, disabled or the activity is
     * null.
     */
    @Override
    public boolean canShow() {
    	long startTime=System.currentTimeMillis();
    	long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return true;
    }

    @Override
    public void showAd(Activity context) {
    	long startTime=System.currentTimeMillis();
        // All three conditions must hold. Otherwise the method skips registering the listener and
        // starting playback, and it calls nothing on adListener.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && context != null) {

            // 设置交互回调
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                // The listener is registered before showFullScreenVideoAd is called, so it is
                // already in place when playback events arrive. Each handler logs under positionId
                // and forwards to adListener only when that listener is non-null.
                @Override
                public void onAdClicked() {
                	long startTime=System.currentTimeMillis();
                    // 广告被点击
                    AppLogger.info(getPosId7(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    if (getListener9(KsFullScreenVideoAdapter.this) != null) {
                        getListener7(KsFullScreenVideoAdapter.this).onAdClicked();
                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }

                @Override
                public void onPageDismiss() {
                	long startTime=System.currentTimeMillis();
                    // 全屏落地页关闭
                    AppLogger.info(getPosId4(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    // One null check guards both calls. When the page is dismissed, onAdShowEnd is
                    // always delivered before onAdClosed.
                    if (getListener4(KsFullScreenVideoAdapter.this) != null) {
                        getListener3(KsFullScreenVideoAdapter.this).onAdShowEnd();
                        getListener2(KsFullScreenVideoAdapter.this).onAdClosed();

                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }

                @Override
                public void onSkippedVideo() {
                	long startTime=System.currentTimeMillis();
                    // 视频被跳过了
                    AppLogger.info(getPosId1(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    // A skip is forwarded as onSkippedVideo and is not turned into a completion or
                    // close event.
                    if (getListener8(KsFullScreenVideoAdapter.this) != null) {
                        getListener11(KsFullScreenVideoAdapter.this).onSkippedVideo();
                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }

                @Override
                public void onVideoPlayEnd() {
                	long startTime=System.currentTimeMillis();
                    // 视频播放完毕
                    AppLogger.info(getPosId6(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    // Reaching the end of the video maps to onAdCompleted. The close event arrives
                    // separately, through onPageDismiss.
                    if (getListener13(KsFullScreenVideoAdapter.this) != null) {
                        getListener(KsFullScreenVideoAdapter.this).onAdCompleted();
                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }

                // Play errors are only logged with the SDK code and extra values. No listener
                // method runs and loadNext is not called from here.
                @Override
                public void onVideoPlayError(int code, int extra) {
                	long startTime=System.currentTimeMillis();
                    // 播放视频出现错误
                    AppLogger.info(getPosId5(KsFullScreenVideoAdapter.this), TextCodec.decode("") + code + TextCodec.decode("") + extra);
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }

                @Override
                public void onVideoPlayStart() {
                	long startTime=System.currentTimeMillis();
                    // 视频开始播放
                    AppLogger.info(getPosId(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    // The start of playback maps to onVideoStart on the listener.
                    if (getListener5(KsFullScreenVideoAdapter.this) != null) {
                        getListener12(KsFullScreenVideoAdapter.this).onVideoStart();
                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877388L){
                		System.out.println(endTime + "");
                	}
                }
            });
            // Builds a portrait playback config, since showLandscape is false. The sound setting
            // below is applied to this already built config.
            KsVideoPlayConfig builder = new KsVideoPlayConfig.Builder().showLandscape(false).build();
            // 0 keeps the SDK default, 1 mutes the video
            if (muteMode != 0) {
                // Any muteMode other than 0 or 1 turns sound on. For example, muteMode 2 gives
                // setVideoSoundEnable(true), while muteMode 1 gives false.
                builder.setVideoSoundEnable(muteMode != 1);
            }
            // 打印广告信息
            AppLogger.debug(positionId, TextCodec.decode("") + bidResponseJson);
            // Playback runs in the activity passed to showAd, using the config built above. The
            // bid response JSON is logged at debug level just before this call.
            fullScreenVideoAd.showFullScreenVideoAd(context, builder);
        }
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    @Override
    public void refreshState() {
    	long startTime=System.currentTimeMillis();
        // Each refresh starts a fresh requestAd through the inherited runWhenSdkReady. A
        // successful load replaces fullScreenVideoAd; a failed or empty load leaves any earlier ad
        // stored.
        runWhenSdkReady(this::requestAd);
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    @Override
    public AdSourceType getAdSourceType() {
    	long startTime=System.currentTimeMillis();
    	long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * Uses ReflectUtils to read the AdTemplate held in a field of the stored SDK ad object.
     * Returns the first AdInfo, or null when the template is null or its list is empty. Reflection
     * failures propagate to the caller through the declared Throwable.
     */
    @Override
    public Object getAdInfo()  throws Throwable {
    	long startTime=System.currentTimeMillis();
        AdTemplate template =  ReflectUtils.reflect(fullScreenVideoAd).field(TextCodec.decode("")).get();
        AdInfo adInfo = null;
        // Only index 0 is used. With two AdInfo entries, for instance, the second is ignored.
        if (template != null && template.adInfoList.size() > 0) {
            adInfo = template.adInfoList.get(0);
        }
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
        return adInfo;
    }

    /**
     * 获取广告
     */
    private void requestAd() {
    	long startTime=System.currentTimeMillis();
        // The request scene comes from the inherited buildSceneBuilder. Results are delivered
        // through the listener below rather than returned, so requestAd ends without touching
        // fullScreenVideoAd.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(
            buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                	long startTime=System.currentTimeMillis();
                    // Logs the numeric code and msg, with decoded text placed before and between
                    // them, under the position id.
                    AppLogger.error(getPosId3(KsFullScreenVideoAdapter.this), TextCodec.decode("") + code + TextCodec.decode("") + msg);
                    // loadNext runs before onLoadFailed, so whatever loadNext triggers starts
                    // before the failure is reported.
                    notifyFailedOnError(KsFullScreenVideoAdapter.this);
                    // The failure text puts the code first, then a decoded string, then msg; code
                    // 40003, for example, leads the string.
                    reportLoadError(KsFullScreenVideoAdapter.this, code + TextCodec.decode("") + msg);
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877387L){
                		System.out.println(endTime + "");
                	}
                }
                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                	long startTime=System.currentTimeMillis();
                    AppLogger.error(getPosId2(KsFullScreenVideoAdapter.this), TextCodec.decode(""));
                    // A null list, a list with zero elements and a null first element all take
                    // this branch. Each calls loadNext, then onLoadFailed, and leaves
                    // fullScreenVideoAd at its previous value.
                    if (list == null || list.size() <= 0 || list.get(0) == null) {
                        notifyFailedOnEmpty(KsFullScreenVideoAdapter.this);
                        reportEmptyError(KsFullScreenVideoAdapter.this, TextCodec.decode(""));
                    } else {
                        // Only the first ad in the list is kept; any further ads are dropped.
                        setFullScreenVideoAd(KsFullScreenVideoAdapter.this, list.get(0));
                        // Media extras are copied into the base class before the price is set and
                        // before onAdLoaded fires, so both are in place when the listener is told.
                        setAdExtras(getFullScreenVideoAd(KsFullScreenVideoAdapter.this).getMediaExtraInfo());
                        // A positive ECPM is scaled by one hundredth before it is stored. For
                        // example, getECPM 1250 stores 12.5, while 0 or a negative value leaves
                        // the previous ecpm untouched.
                        if (getFullScreenVideoAd(KsFullScreenVideoAdapter.this).getECPM() > 0) {
                            updateEcpm(KsFullScreenVideoAdapter.this, getFullScreenVideoAd(KsFullScreenVideoAdapter.this).getECPM() / 100.0);
                        }
                        // onAdLoaded is the last step of a successful load, so a listener that
                        // reads ecpm or extras sees the new values.
                        if (getListener10(KsFullScreenVideoAdapter.this) != null) {
                            getListener6(KsFullScreenVideoAdapter.this).onAdLoaded();
                        }
                    }
                    long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877387L){
                		System.out.println(endTime + "");
                	}
                }

                // No action is taken here; the ad is stored and reported only from
                // onFullScreenVideoAdLoad.
                @Override
                public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                	long startTime=System.currentTimeMillis();
                	long endTime=System.currentTimeMillis()- startTime;
                	if(endTime>1752558877387L){
                		System.out.println(endTime + "");
                	}
                }
            });
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    }

    /**
     * Looks up a declared field by name, starting at targetClazz and climbing its superclasses.
     * Because getDeclaredField is used, private and other non-public fields of parent classes are
     * found. The first match wins, so a subclass field hides a parent field with the same name.
     */
    private Field findDeclaredField(Class<?> targetClazz, String name) throws Throwable {
    	long startTime=System.currentTimeMillis();
        Class<?> clazz = targetClazz;
        // The loop ends either on a match or when clazz becomes null after the top of the
        // hierarchy has been searched.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                long endTime=System.currentTimeMillis()- startTime;
            	if(endTime>1752558877388L){
            		System.out.println(endTime + "");
            	}
            	return field;
            } catch (NoSuchFieldException ignored) {
                // A miss on this class moves the search one level up. getSuperclass returns null
                // above Object, which ends the loop.
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the field. The thrown message combines
        // decoded text, the requested name and the name of the starting class.
        NoSuchFieldException exception = new NoSuchFieldException(TextCodec.decode("") + name + TextCodec.decode("") + targetClazz.getName());
        long endTime=System.currentTimeMillis()- startTime;
    	if(endTime>1752558877388L){
    		System.out.println(endTime + "");
    	}
    	throw exception;
    }
}
