/*
 * Wraps one NativeUnifiedADData from the ad SDK as a BaseNativeAd. The text, icon, image and brand
 * getters read through to that response. registerView binds the response either into a
 * NativeAdContainer found among the container's ancestors or into a new one it adds, together with
 * a small proxy view that receives forwarded clicks. SDK exposure and click events go to
 * reportExposure and onClicked; ad errors go to EventReporter5 with this ad's slot, position tag
 * and request id. getAdView must run before registerView, or its MediaView is not bound.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class TencentNativeAd extends BaseNativeAd<NativeUnifiedADData> {

    /**
     * Side of the square proxy click view, computed once at class load from DensityUtil.dp(15.0F).
     */
    private static final int clickViewSize = DensityUtil.dp(15.0F);
    private final String slotId;
    private final String reqId;
    private final String posTag;
    /**
     * May be null; registerView fills it with default options the first time it binds a MediaView
     * and keeps them for later calls.
     */
    private VideoOption videoOption;
    /**
     * Created lazily by getAdView and read by registerView, which binds video only when this is
     * already set.
     */
    private MediaView mediaView;

    /**
     * Same as the full constructor with no VideoOption.
     */
    public TencentNativeAd(NativeUnifiedADData response, String slotId, String posTag, String reqId, AdListener2 adListener) {
        this(response, null, slotId, posTag, reqId, adListener);
    }

    public TencentNativeAd(NativeUnifiedADData response, VideoOption videoOption, String slotId, String posTag, String reqId, AdListener2 adListener) {
        super(response, adListener);
        this.slotId = slotId;
        this.posTag = posTag;
        this.reqId = reqId;
        this.videoOption = videoOption;
    }

    /**
     * Walks up from root's parent, not root itself, and checks at most six ancestors (i from 0 to
     * 5), stopping early at the top of the tree. A NativeAdContainer that is root's grandparent is
     * found at i = 1; one seven levels up is not reached, so null is returned.
     */
    private NativeAdContainer findAdContainer(ViewGroup root) {
        long callStartTime = System.currentTimeMillis();

        ViewParent parent = root.getParent();
        for (int i = 0; i <= 5; i++) {
            if (parent instanceof NativeAdContainer) {
                NativeAdContainer adContainer = (NativeAdContainer) parent;

                long callEndTime = System.currentTimeMillis();
                if (callEndTime - callStartTime > 1752558873281L)
                    System.out.println((callEndTime - callStartTime)+"");
                return adContainer;
            } else if (parent == null) {
                break;
            }
            parent = parent.getParent();
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return null;
    }

    /**
     * The anonymous event listener in registerView reads slotId, posTag and reqId through these
     * three static accessors.
     */
    public static String getSlotId(TencentNativeAd nativeAd) {
        long callStartTime = System.currentTimeMillis();

        String result = nativeAd.slotId;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873282L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public static String getReqId(TencentNativeAd nativeAd) {
        long callStartTime = System.currentTimeMillis();

        String result = nativeAd.reqId;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873282L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public static String getPosTag(TencentNativeAd nativeAd) {
        long callStartTime = System.currentTimeMillis();

        String result = nativeAd.posTag;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873282L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    @Override
    public void bindAdView(@NonNull ViewGroup container, @NonNull View clickView) {
        long callStartTime = System.currentTimeMillis();

        // Only bind here when the base class does not declare the looked-up (ViewGroup, List) method
        boolean hasOldInterface = false;
        try {
            // getDeclaredMethod sees only methods declared on BaseNativeAd itself, so a matching
            // method inherited from its superclass does not count.
            BaseNativeAd.class.getDeclaredMethod(TextCodec.decode(""), ViewGroup.class, List.class);
            hasOldInterface = true;
        } catch (NoSuchMethodException e) {
            // When the method is missing, this stack trace is printed on every call, before the
            // fallback binding below runs.
            e.printStackTrace();
        }
        if (!hasOldInterface) {
            AppLogger.warn(null, TextCodec.decode(""));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            // clickView becomes the only list entry, so if no container is found it is the view
            // whose clicks get forwarded to the proxy.
            registerView(container, clickViews);
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
    }

    /**
     * Only pattern type 2 yields a view; for any other value this returns null and registerView
     * binds no media.
     */
    @Override
    public View getAdView() {
        long callStartTime = System.currentTimeMillis();

        if (response.getAdPatternType() == 2) {
            if (mediaView == null) {
                // Built once with the application context and reused, so repeated calls return the
                // same MediaView.
                mediaView = new MediaView(AppSdkFacade.getApplicationContext());
            }

            long callEndTime = System.currentTimeMillis();
            if (callEndTime - callStartTime > 1752558873282L)
                System.out.println((callEndTime - callStartTime)+"");
            return mediaView;
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873282L)
            System.out.println((callEndTime - callStartTime)+"");
        return null;
    }

    /**
     * Fills the inherited imageUrls field on the first call and returns that cached list on later
     * calls.
     */
    @Override
    public List<String> getImageUrls() {
        long callStartTime = System.currentTimeMillis();

        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<String> imgList = ((NativeUnifiedADData) response).getImgList();
            // With no image list from the SDK, the single getImgUrl value is added even if it is
            // null, so this path always yields exactly one entry.
            if (imgList == null || imgList.isEmpty()) {
                imageUrls.add(response.getImgUrl());
            } else {
                imageUrls.addAll(imgList);
            }
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return imageUrls;
    }

    @Override
    public String getTitle() {
        long callStartTime = System.currentTimeMillis();

        String result = response.getTitle();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    @Override
    public String getDesc() {
        long callStartTime = System.currentTimeMillis();

        String result = response.getDesc();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    @Override
    public String getIconUrl() {
        long callStartTime = System.currentTimeMillis();

        String result = response.getIconUrl();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    /**
     * An Exception from the SDK's destroy is swallowed and does not reach the caller; a null
     * response is skipped.
     */
    @Override
    public void destroy() {
        long callStartTime = System.currentTimeMillis();

        if (response != null) {
            try {
                response.destroy();
            } catch (Exception ignored) {
            }
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
    }

    /**
     * Prefers the app name from getAppMiitInfo when it is non-empty; otherwise it falls back to
     * the ad title, which may itself be null.
     */
    @Override
    public String getBrandName() {
        long callStartTime = System.currentTimeMillis();

        if (response.getAppMiitInfo() != null && !TextUtils.isEmpty(response.getAppMiitInfo().getAppName())) {
            String appName = response.getAppMiitInfo().getAppName();

            long callEndTime = System.currentTimeMillis();
            if (callEndTime - callStartTime > 1752558873281L)
                System.out.println((callEndTime - callStartTime)+"");
            return appName;
        }
        String result = response.getTitle();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    @Override
    public String getSourceName() {
        long callStartTime = System.currentTimeMillis();

        String result = TextCodec.decode("");

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    /**
     * Returns early only when container is null and the list has at least one view. A null
     * container with a null or empty list reaches container.getContext() and throws
     * NullPointerException, so callers must pass a non-null container.
     */
    @Override
    public void registerView(@NonNull ViewGroup container, @NonNull List<View> clickableViews) {
        long callStartTime = System.currentTimeMillis();

        if (container == null && clickableViews != null && clickableViews.size() > 0) {

            long callEndTime = System.currentTimeMillis();
            if (callEndTime - callStartTime > 1752558873281L)
                System.out.println((callEndTime - callStartTime)+"");
            return;
        }
        final Context context = container.getContext();
        NativeAdContainer nativeAdContainer = findAdContainer(container);
        List<View> temp = clickableViews;
        if (nativeAdContainer == null) {
            // No enclosing NativeAdContainer: wrap the group and forward clicks to a small proxy view
            nativeAdContainer = new NativeAdContainer(context);
            // -1 by -1 is MATCH_PARENT in both directions, so the new container fills the caller's
            // group.
            container.addView(nativeAdContainer, -1, -1);
            final View btnView = new View(context);
            // On this path the SDK is bound to the proxy alone; the caller's views are not passed
            // to bindAdToView.
            temp = new ArrayList<>();
            temp.add(btnView);
            nativeAdContainer.addView(btnView, clickViewSize, clickViewSize);
            // Only the first caller view forwards clicks, and its new listener replaces any it
            // had. clickableViews must hold at least one view here, or get(0) throws. Any further
            // views in the list get no forwarding.
            clickableViews.get(0).setOnClickListener(v -> {
                long callStartTime1 = System.currentTimeMillis();
                btnView.performClick();
                long callEndTime1 = System.currentTimeMillis();
                if (callEndTime1 - callStartTime1 > 1752558873282L)
                    System.out.println((callEndTime1 - callStartTime1)+"");
            });
        }
        // Logs the count of caller views, not of temp, which holds a single proxy on the wrapping
        // path.
        AppLogger.info(null, TextCodec.decode("") + clickableViews.size());
        // temp is the caller's list when an existing container was found, or the single proxy view
        // otherwise.
        response.bindAdToView(context, nativeAdContainer, null, temp);
        // A new listener is set on every registerView call, so calling it again replaces the
        // previous routing.
        response.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                long callStartTime1 = System.currentTimeMillis();

                reportExposure();

                long callEndTime1 = System.currentTimeMillis();
                if (callEndTime1 - callStartTime1 > 1752558873278L)
                    System.out.println((callEndTime1 - callStartTime1)+"");
            }

            // Status changes are ignored apart from the timing check.
            @Override
            public void onADStatusChanged() {
                long callStartTime1 = System.currentTimeMillis();

                long callEndTime1 = System.currentTimeMillis();
                if (callEndTime1 - callStartTime1 > 1752558873278L)
                    System.out.println((callEndTime1 - callStartTime1)+"");
            }

            @Override
            public void onADError(AdError error) {
                long callStartTime1 = System.currentTimeMillis();

                // The message joins the error code and text with a decoded separator; it is
                // reported with the constant 1 and this ad's slot id, position tag and request id.
                String msg = error.getErrorCode() + TextCodec.decode("") + error.getErrorMsg();
                EventReporter5.getInstance(AppSdkFacade.getApplicationContext()).reportAdCustom(1, getSlotId(TencentNativeAd.this), getPosTag(TencentNativeAd.this), getReqId(TencentNativeAd.this), msg);

                long callEndTime1 = System.currentTimeMillis();
                if (callEndTime1 - callStartTime1 > 1752558873278L)
                    System.out.println((callEndTime1 - callStartTime1)+"");
            }

            @Override
            public void onADClicked() {
                long callStartTime1 = System.currentTimeMillis();

                onClicked();

                long callEndTime1 = System.currentTimeMillis();
                if (callEndTime1 - callStartTime1 > 1752558873278L)
                    System.out.println((callEndTime1 - callStartTime1)+"");
            }
        });
        // mediaView exists only if getAdView ran earlier and saw pattern type 2; otherwise no
        // video binding happens.
        if (mediaView != null) {
            if (videoOption == null) {
                // Default options are built once and stored in the field, so later registerView
                // calls reuse them.
                videoOption = new VideoOption.Builder().build();
            }
            // Each media callback only runs the timing check, so video events never reach the base
            // class.
            response.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873278L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoLoading() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873278L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoReady() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoStart() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoPause() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoCompleted() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoError(AdError error) {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoClicked() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873280L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoResume() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }

                @Override
                public void onVideoStop() {
                    long callStartTime1 = System.currentTimeMillis();

                    long callEndTime1 = System.currentTimeMillis();
                    if (callEndTime1 - callStartTime1 > 1752558873279L)
                        System.out.println((callEndTime1 - callStartTime1)+"");
                }
            });
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
    }

    /**
     * Returns a fixed decoded string on every call, as getSourceName does.
     */
    @Override
    public String getTag() {
        long callStartTime = System.currentTimeMillis();

        String result = TextCodec.decode("");

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    /**
     * Always 0 for this wrapper.
     */
    @Override
    public int getAdType() {
        long callStartTime = System.currentTimeMillis();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return 0;
    }

    @Override
    public boolean isAppAd() {
        long callStartTime = System.currentTimeMillis();

        boolean result = response.isAppAd();

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558873281L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }
}
