/*
 * Wraps a Baidu RewardVideoAd as a bidding ad loader. loadAd creates the SDK object, attaches an
 * anonymous listener, applies app, user and request settings, and then starts the load. The SDK
 * callbacks log an event and forward it to the inherited adListener, skipping the forward when
 * that listener is null; load and download failures report onLoadFailed and then call loadNext.
 * Once the ad has loaded, its price is reported for bidding, and showAd and extractRawResult then
 * work on the same stored SDK object. The many static helpers let the anonymous listener read
 * inherited fields and call inherited methods through the wrapper instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class RewardVideoWrapper extends BiddingAdLoader2 {

    /**
     * Holds the SDK ad created by the latest loadAd call. It stays null until loadAd runs, and
     * getAdObject, showAd, extractRawResult and the bid report all read it.
     */
    private RewardVideoAd rewardVideoAd;
/**
 * Each getAdListenerN helper returns the wrapper's current adListener unchanged, which may be
 * null. The callbacks run the null check through one helper and make the call through another, but
 * every helper reads the same field.
 */
public static AdListener2 getAdListener(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener2(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
/**
 * Moves the loader on by calling loadNext. The failure callbacks call this only after onLoadFailed
 * has reported the error.
 */
public static void resetAdStatic(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
wrapper.loadNext();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
public static AdListener2 getAdListener3(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
/**
 * Passes the message to onLoadFailed. It behaves the same as notifyFailure and is used by the
 * video download failure path.
 */
public static void notifyError(RewardVideoWrapper wrapper,String s){
long startMs=System.currentTimeMillis();
wrapper.onLoadFailed(s);
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
/**
 * Each getCodeIdN helper returns the wrapper's positionId, which the callbacks pass as the first
 * argument to every log call.
 */
public static String getCodeId(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId2(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId3(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener4(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener5(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId4(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener6(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener7(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener8(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener9(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener10(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId5(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener11(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener12(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
/**
 * Passes the SDK failure message to onLoadFailed. The onAdFailed callback uses this one.
 */
public static void notifyFailure(RewardVideoWrapper wrapper,String s){
long startMs=System.currentTimeMillis();
wrapper.onLoadFailed(s);
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
public static String getCodeId6(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId7(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
/**
 * Returns the stored SDK ad, which is null before loadAd runs. onAdLoaded reads it twice to get
 * the price and the price level.
 */
public static RewardVideoAd getRewardVideoAd(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
RewardVideoAd result=wrapper.rewardVideoAd;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener13(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId8(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
/**
 * Calls loadNext, the same as resetAdStatic; the video download failure callback uses it.
 */
public static void resetAdStatic2(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
wrapper.loadNext();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
public static AdListener2 getAdListener14(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener15(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static AdListener2 getAdListener16(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
AdListener2 result=wrapper.adListener;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId9(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId10(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}
public static String getCodeId11(RewardVideoWrapper wrapper){
long startMs=System.currentTimeMillis();
String result=wrapper.positionId;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
}

    /**
     * Passes every argument unchanged to the bidding loader. No SDK object exists until loadAd is
     * called.
     */
    public RewardVideoWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem configItem, AdListener2 adListener,
                              AdContainer container, String appId) {
        super(context, adRequest, configItem, adListener, container, appId);
    }

    /**
     * Returns the SDK ad, or null if loadAd has not yet run.
     */
    @Override
    public Object getAdObject() {
long startMs=System.currentTimeMillis();
Object result=rewardVideoAd;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
    }

    /**
     * Adds no rule of its own and returns the parent's decision.
     */
    @Override
    public boolean shouldReport() {
long startMs=System.currentTimeMillis();
boolean result=super.shouldReport();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
    }

    /**
     * Always reports this loader as a reward video source.
     */
    @Override
    public AdSourceType getAdSourceType() {
long startMs=System.currentTimeMillis();
AdSourceType result=AdSourceType.REWARD_VIDEO;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
    }

    /**
     * Requires a prior loadAd call, because rewardVideoAd is null until then. Only the SDK
     * object's own show is invoked.
     */
    @Override
    public void showAd(Activity activity) {
long startMs=System.currentTimeMillis();
rewardVideoAd.show();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
    }

    /**
     * Reads a field through reflection, then reads a second field from the object it gets back;
     * both field names come from TextCodec.decode. Any failure in either step propagates as the
     * declared Throwable.
     */
    @Override
    public Object extractRawResult() throws Throwable {
long startMs=System.currentTimeMillis();
Object result2=ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd).field(TextCodec.decode("")).get()).field(TextCodec.decode("")).get();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result2;
    }

    /**
     * Each call builds a new RewardVideoAd and replaces the previous reference, so later showAd
     * and extractRawResult calls act on the newest ad.
     */
    @Override
    public void loadAd() {
long startMs=System.currentTimeMillis();
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
// Logs the click and then forwards onAdClicked only when a listener is set.
@Override
public void onAdClick(){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId(RewardVideoWrapper.this), TextCodec.decode(""));
                if(getAdListener12(RewardVideoWrapper.this)!=null){
getAdListener4(RewardVideoWrapper.this).onAdClicked();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Sends onAdShowEnd before onAdClosed, so the listener sees the end of the display before the
// close. The float argument is not used.
@Override
public void onAdClose(float v){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId2(RewardVideoWrapper.this), TextCodec.decode(""));
                if(getAdListener16(RewardVideoWrapper.this)!=null){
getAdListener9(RewardVideoWrapper.this).onAdShowEnd();
getAdListener5(RewardVideoWrapper.this).onAdClosed();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Logs the SDK message, reports it through onLoadFailed, and only then calls loadNext. The
// listener is not called directly on this path.
@Override
public void onAdFailed(java.lang.String msg){
long startMs=System.currentTimeMillis();
AppLogger.error(getCodeId5(RewardVideoWrapper.this), TextCodec.decode("")+msg);
                notifyFailure(RewardVideoWrapper.this,msg);
resetAdStatic(RewardVideoWrapper.this);
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Reports the SDK's price and price level to the bidding parent before telling the listener the ad
// loaded, so the price is already recorded when onAdLoaded reaches the listener.
@Override
public void onAdLoaded(){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId9(RewardVideoWrapper.this), TextCodec.decode(""));
reportBidPrice(getRewardVideoAd(RewardVideoWrapper.this).getPECPM(),getRewardVideoAd(RewardVideoWrapper.this).getECPMLevel());
if(getAdListener14(RewardVideoWrapper.this)!=null){
getAdListener3(RewardVideoWrapper.this).onAdLoaded();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
// Forwards onAdShown after logging, provided a listener is set.
@Override
public void onAdShow(){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId4(RewardVideoWrapper.this), TextCodec.decode(""));
                if(getAdListener7(RewardVideoWrapper.this)!=null){
getAdListener11(RewardVideoWrapper.this).onAdShown();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Maps the SDK skip event to onSkippedVideo. The float argument is ignored.
@Override
public void onAdSkip(float v){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId8(RewardVideoWrapper.this), TextCodec.decode(""));
                if(getAdListener10(RewardVideoWrapper.this)!=null){
getAdListener6(RewardVideoWrapper.this).onSkippedVideo();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
// With a listener set, a true flag leads to onAdCompleted and a false flag leads to an onAdError
// with code -500, sent through the listener cast to AdConfig. With no listener, only the flag is
// logged.
@Override
public void onRewardVerify(boolean b){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId7(RewardVideoWrapper.this), TextCodec.decode("")+b);
                if(getAdListener13(RewardVideoWrapper.this)!=null){
if(b){
AppLogger.info(getCodeId3(RewardVideoWrapper.this), TextCodec.decode(""));
                        getAdListener2(RewardVideoWrapper.this).onAdCompleted();
}else{
((AdConfig) getAdListener15(RewardVideoWrapper.this)).onAdError(new AdSlotInfo(-500, TextCodec.decode("")));
}
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
// Follows the same failure order as onAdFailed: log, then onLoadFailed with a fixed message, then
// loadNext.
@Override
public void onVideoDownloadFailed(){
long startMs=System.currentTimeMillis();
AppLogger.error(getCodeId10(RewardVideoWrapper.this), TextCodec.decode(""));
                notifyError(RewardVideoWrapper.this,TextCodec.decode(""));
resetAdStatic2(RewardVideoWrapper.this);
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Only logs the event. Load success reaches the listener through onAdLoaded instead.
@Override
public void onVideoDownloadSuccess(){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId6(RewardVideoWrapper.this), TextCodec.decode(""));
                    long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877310L){
System.out.println(useMs2+"");
}
}
// Also forwards onAdCompleted, so a listener can receive it from here and from a true
// onRewardVerify.
@Override
public void playCompletion(){
long startMs=System.currentTimeMillis();
AppLogger.info(getCodeId11(RewardVideoWrapper.this), TextCodec.decode(""));
                if(getAdListener(RewardVideoWrapper.this)!=null){
getAdListener8(RewardVideoWrapper.this).onAdCompleted();
}
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
}
        }, false);

        // The app sid, download confirmation policy, user id, extra info and request parameters
        // are all set on the new object before load is called, so that the request carries them.
        rewardVideoAd.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(AppSdkFacade.getUserId());
        rewardVideoAd.setExtraInfo(getCustomData());
        rewardVideoAd.setRequestParameters(createRequestParameters().build());
        rewardVideoAd.load();
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
    }

    /**
     * Always allows preloading for this ad type.
     */
    @Override
    public boolean canPreload() {
long startMs=System.currentTimeMillis();
boolean result=true;
long useMs2=System.currentTimeMillis()-startMs;
if(useMs2>1752558877311L){
System.out.println(useMs2+"");
}
return result;
    }
}
