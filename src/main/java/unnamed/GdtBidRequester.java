/*
 * Builds a server-to-server bid request for one GDT ad position and returns the parsed reply
 * through a BidCallback. requestBid is the entry point. It reads the ad config and sends the
 * request either as JSON through a Volley queue or as protobuf through ProtoRequest. Both paths
 * gather the same app, device, network, installed-package and SDK-version data from the static
 * helpers below. Both hand the callback a GDTS2SBiddingBean.Resp, so callers never see which
 * transport was used. A single shared instance comes from getInstance, which is backed by
 * InstanceHolder.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qq.e.comm.managers.GDTAdSdk;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [广点通] 竞价参数请求器。
 */
public final class GdtBidRequester extends BaseAdRequest {

    /**
     * Package name that isWxInstalled checks, decoded once when the class is initialized.
     */
    private static final String WECHAT_PACKAGE = StringDecoder.decode("");
    /**
     * Name of the static field that getSdkVersion reads by reflection from the class named in
     * SDK_CLASS_NAME.
     */
    private static final String SDK_FIELD_NAME = StringDecoder.decode("");
    private static final String SDK_CLASS_NAME = StringDecoder.decode("");

    /**
     * Returns true only when PackageManager returns a PackageInfo for the name. An empty or null
     * name returns false without a lookup, and any Throwable from the lookup (such as the
     * name-not-found exception for an absent package) also returns false.
     */
    public static boolean isPackageInstalled(String packageName) {
        final long st = System.currentTimeMillis();
        if (TextUtils.isEmpty(packageName)) {
            long cost = System.currentTimeMillis() - st;
            // Elapsed time is compared with a fixed threshold and printed only when it is
            // exceeded; the same pattern closes every method here and never changes the return
            // value.
            if (cost > 1752558873285L) {
                System.out.println(cost + "");
            }
            return false;
        }
        PackageInfo info = null;
        try {
            info = AppSdkFacade.getApplicationContext().getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
        } catch (Throwable e) {
            long cost = System.currentTimeMillis() - st;
            if (cost > 1752558873285L) {
                System.out.println(cost + "");
            }
            return false;
        }
        final boolean result = info != null;
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Lazy holder: INSTANCE is built when InstanceHolder is first loaded, and JVM class
     * initialization runs once, so concurrent first calls still get one shared requester.
     */
    public static class InstanceHolder {
        private static final GdtBidRequester INSTANCE = new GdtBidRequester();

        private InstanceHolder() {
            /* no op */
        }

        public static GdtBidRequester getInstance() {
            final long st = System.currentTimeMillis();
            final GdtBidRequester requester = INSTANCE;
            long cost = System.currentTimeMillis() - st;
            if (cost > 1752558873283L) {
                System.out.println(cost + "");
            }
            return requester;
        }
    }

    /**
     * 通过JSON方式发送请求。
     *
     * @param mediaId    媒体Id
     * @param positionId 广告位Id
     * @param buyerId    买方Id
     * @param sessionId  请求会话Id
     */
    private void requestBidJson(String mediaId,
                                String positionId,
                                String buyerId,
                                String sessionId,
                                final BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Builds a BidRequestBody, serializes it to JSON, and posts it through the shared Volley
        // queue. The JSON reply is then copied by hand into the same protobuf Resp type that the
        // protobuf path yields. Nothing is returned; the result arrives only through callback.
        final long methodStart = System.currentTimeMillis();
        BidRequestBody requestBody = new BidRequestBody();
        // Both the body id and the imp id come from SignalReporter.getSessionId(). The caller's
        // sessionId parameter is placed only in deviceInfo.sessionId further down.
        requestBody.sessionId = SignalReporter.getSessionId();

        BidRequestBody.ImpInfo imp = new BidRequestBody.ImpInfo();
        imp.id = SignalReporter.getSessionId();
        imp.bidFloorCurrency = StringDecoder.decode("");
        BidRequestBody.ImpInfo.ScreenSize screen = new BidRequestBody.ImpInfo.ScreenSize();
        // The imp screen uses the app screen height and width. The device block below pairs the
        // full screen height with the app screen width.
        screen.height = ScreenUtils.getAppScreenHeight();
        screen.width = ScreenUtils.getAppScreenWidth();
        imp.screen = screen;
        imp.positionId = positionId;
        List<BidRequestBody.ImpInfo> impList = new ArrayList<>();
        impList.add(imp);
        requestBody.imps = impList;

        BidRequestBody.AppInfo appInfo = new BidRequestBody.AppInfo();
        appInfo.appId = mediaId;
        appInfo.bundle = AppUtils.getAppPackageName();
        appInfo.name = resolveAppName(AppSdkFacade.getApplicationContext());
        requestBody.app = appInfo;

        BidRequestBody.DeviceInfo deviceInfo = new BidRequestBody.DeviceInfo();
        deviceInfo.userAgent = NetworkUtil.getCachedUserAgent();
        deviceInfo.height = ScreenUtils.getScreenHeight();
        deviceInfo.width = ScreenUtils.getAppScreenWidth();
        deviceInfo.connectionType = getNetworkCode();
        deviceInfo.imei = NetworkUtil.getImei(AppSdkFacade.getApplicationContext());
        // ifa is computed by hashing the imei read on the line above, so imei must be filled in
        // first.
        deviceInfo.ifa = ImeiHasher.hash(deviceInfo.imei);
        deviceInfo.sessionId = sessionId;
        BidRequestBody.DeviceInfo.Geo geo = new BidRequestBody.DeviceInfo.Geo();
        geo.country = StringDecoder.decode("");
        deviceInfo.geo = geo;

        deviceInfo.make = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.os = StringDecoder.decode("");
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.deviceType = StringDecoder.decode("");
        deviceInfo.language = StringDecoder.decode("");
        BidRequestBody.DeviceInfo.DeviceExt deviceExt = new BidRequestBody.DeviceInfo.DeviceExt();
        deviceExt.oaid = AppSdkFacade.getParamStore().getChannel();
        deviceExt.androidId = AppInfo2.getDeviceId(AppSdkFacade.getApplicationContext());
        deviceInfo.ext = deviceExt;
        requestBody.device = deviceInfo;

        BidRequestBody.ExtInfo extInfo = new BidRequestBody.ExtInfo();
        extInfo.buyerId = buyerId;
        extInfo.wxInstalled = isWxInstalled();
        extInfo.sdkVersion = getSdkVersion();
        // SDK info is requested for the same positionId placed in the imp, keeping the two
        // consistent.
        extInfo.sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(positionId);
        requestBody.ext = extInfo;
        final String host = StringDecoder.decode("");
        try {
            // The body goes through fastjson to a string and then into org.json, because
            // JsonObjectRequest needs a JSONObject. A failure here or while enqueuing is caught
            // below, and callback.onFail runs without any request being sent.
            JSONObject jsonObject = new JSONObject(JSON.toJSONString(requestBody));
            AppInfo3.getRequestQueue(AppSdkFacade.getApplicationContext()).add(new JsonObjectRequest(
                    Request.Method.POST, host, jsonObject,
                    response -> {
                        // Success listener. Every field is read with optString, optInt or
                        // optJSONArray, so a missing key falls back to a default instead of
                        // throwing.
                        final long successCallStart = System.currentTimeMillis();
                        // 将响应JSON转换为Resp对象
                        try {
                            // 1. 根对象基础字段
                            final GDTS2SBiddingBean.Resp.Builder respBuilder  = GDTS2SBiddingBean.Resp.newBuilder()
                                    .setId(response.optString(StringDecoder.decode(""), ""))
                                    .setBidid(response.optString(StringDecoder.decode(""), ""))
                                    .setCur(response.optString(StringDecoder.decode(""), ""))
                                    .setToken(response.optString(StringDecoder.decode(""), ""))
                                    .setNbr(response.optString(StringDecoder.decode(""), ""));
                            // 2. 解析seatbid数组
                            final JSONArray seatbidArray = response.optJSONArray(StringDecoder.decode(""));
                            // A missing or empty seatbid array leaves the Resp with no seatbids,
                            // but onSuccess is still called with the root fields.
                            if (seatbidArray != null && seatbidArray.length() > 0) {
                                for (int i = 0; i < seatbidArray.length(); i++) {
                                    final JSONObject seatbidObj = seatbidArray.optJSONObject(i);
                                    // Entries that are not JSON objects are skipped, so the built
                                    // list can be shorter than the array.
                                    if (seatbidObj == null) {
                                        continue;
                                    }
                                    final GDTS2SBiddingBean.SeatBid.Builder seatBuilder = GDTS2SBiddingBean.SeatBid.newBuilder()
                                            .setSeat(seatbidObj.optString(StringDecoder.decode(""), ""));
                                    // 3. 解析seatbid中的bid数组
                                    final JSONArray bidArray = seatbidObj.optJSONArray(StringDecoder.decode(""));
                                    if (bidArray != null && bidArray.length() > 0) {
                                        for (int j = 0; j < bidArray.length(); j++) {
                                            final JSONObject bidObj = bidArray.optJSONObject(j);
                                            if (bidObj == null) {
                                                continue;
                                            }
                                            // The price string is parsed with Double.parseDouble.
                                            // A non-numeric value throws NumberFormatException,
                                            // which goes to the catch below and fails the whole
                                            // response, not just this bid. A missing h or w falls
                                            // back to the device height or width sent in the
                                            // request.
                                            final GDTS2SBiddingBean.Bid.Builder bidBuilder = GDTS2SBiddingBean.Bid.newBuilder()
                                                    .setPrice(Double.parseDouble(
                                                            bidObj.optString(StringDecoder.decode(""), StringDecoder.decode(""))))
                                                    .setLurl(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setNurl(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setId(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setImpid(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setCid(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setCrid(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setBundle(bidObj.optString(StringDecoder.decode(""), ""))
                                                    .setH(bidObj.optInt(StringDecoder.decode(""), requestBody.device.height))
                                                    .setW(bidObj.optInt(StringDecoder.decode(""), requestBody.device.width));
                                            // Each bid is added to its seat before the seat itself
                                            // is added, so a seat with no valid bids is still
                                            // kept, empty.
                                            seatBuilder.addBid(bidBuilder.build());
                                        }
                                    }
                                    respBuilder.addSeatbid(seatBuilder.build());
                                }
                            }

                            // onSuccess runs only after every seat and bid has parsed, so the
                            // callback never gets a half-built Resp.
                            callback.onSuccess(respBuilder.build());
                        } catch (Exception e) {
                            // Parse failures are reported through onFail with the exception
                            // message, which may be null.
                            callback.onFail(e.getMessage());
                        }
                        long cost = System.currentTimeMillis() - successCallStart;
                        if (cost > 1752558873286L) {
                            System.out.println(cost + "");
                        }
                    },
                    error -> {
                        final long errorCallStart = System.currentTimeMillis();
                        // 请求失败
                        String errorMsg = StringDecoder.decode("");
                        if (error != null) {
                            errorMsg = error.getMessage();
                        }
                        callback.onFail(errorMsg);
                        long cost = System.currentTimeMillis() - errorCallStart;
                        if (cost > 1752558873286L) {
                            System.out.println(cost + "");
                        }
                    }));
        } catch (Exception e) {
            // Covers failures before the request is queued, such as the JSON round trip above.
            callback.onFail(e.getMessage());
        }
        long cost = System.currentTimeMillis() - methodStart;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 通过Protobuf的方式发送请求。
     *
     * @param mediaId    媒体Id
     * @param positionId 广告位Id
     * @param buyerId    买方Id
     * @param sessionId  请求会话Id
     */
    private void requestBidProto(String mediaId,
                                 String positionId,
                                 String buyerId,
                                 String sessionId,
                                 final BidCallback<GDTS2SBiddingBean.Resp> callback) {
        // Sends the same data as requestBidJson as a protobuf Req. Most string values pass through
        // ProtoStringWrapper.wrap before their setters. ProtoRequest is given the default Resp
        // instance as the type to parse the reply into, and the callback receives the parsed Resp
        // directly.
        final long methodStart = System.currentTimeMillis();
        // The network code is computed once, before the builders run.
        int ct = getNetworkCode();
        GDTS2SBiddingBean.Ext ext = GDTS2SBiddingBean.Ext.newBuilder()
                .setBuyerId(ProtoStringWrapper.wrap(buyerId))
                .setWxInstalled(isWxInstalled())
                .setOpensdkVer(getSdkVersion())
                .setSdkInfo(GDTAdSdk.getGDTAdManger().getSDKInfo(positionId))
                .build();

        GDTS2SBiddingBean.App app = GDTS2SBiddingBean.App.newBuilder()
                .setId(ProtoStringWrapper.wrap(mediaId))
                .setBundle(ProtoStringWrapper.wrap(AppUtils.getAppPackageName()))
                .setName(ProtoStringWrapper.wrap(resolveAppName(AppSdkFacade.getApplicationContext())))
                .build();

        // Here the screen size is carried as a Video message and the position id as tagid, with no
        // imp id set.
        GDTS2SBiddingBean.Imp imp = GDTS2SBiddingBean.Imp.newBuilder()
                .setBidfloorcur(StringDecoder.decode(""))
                .setTagid(ProtoStringWrapper.wrap(positionId))
                .setVideo(GDTS2SBiddingBean.Video.newBuilder()
                        .setH(ScreenUtils.getAppScreenHeight())
                        .setW(ScreenUtils.getAppScreenWidth())
                        .build())
                .build();

        // In this path ifa receives the getImei value wrapped as is.
        GDTS2SBiddingBean.Device device = GDTS2SBiddingBean.Device
                .newBuilder()
                .setUa(ProtoStringWrapper.wrap(
                        NetworkUtil.getCachedUserAgent()
                ))
                .setH(ScreenUtils.getScreenHeight())
                .setW(ScreenUtils.getAppScreenWidth())
                .setConnectiontype(ct)
                .setIfa(ProtoStringWrapper.wrap(
                        NetworkUtil.getImei(AppSdkFacade.getApplicationContext())
                ))
                .setMake(ProtoStringWrapper.wrap(Build.MANUFACTURER))
                .setModel(ProtoStringWrapper.wrap(Build.MODEL))
                .setOsv(ProtoStringWrapper.wrap(Build.VERSION.RELEASE))
                .setOs(StringDecoder.decode(""))
                .setDevicetype(StringDecoder.decode(""))
                .setLanguage(StringDecoder.decode(""))
                .setGeo(GDTS2SBiddingBean.Geo.newBuilder()
                        .setCountry(StringDecoder.decode(""))
                        .build())
                .setExt(GDTS2SBiddingBean.DeviceExt.newBuilder()
                        .setOaid(ProtoStringWrapper.wrap(AppSdkFacade.getParamStore().getChannel()))
                        .setAndroidId(ProtoStringWrapper.wrap(AppInfo2.getDeviceId(AppSdkFacade.getApplicationContext())))
                        .build())
                .build();

        // The Req holds exactly one imp, matching the single-element imp list of the JSON path.
        GDTS2SBiddingBean.Req req = GDTS2SBiddingBean.Req.newBuilder()
                .setExt(ext)
                .setApp(app)
                .addImp(imp)
                .setSessionId(ProtoStringWrapper.wrap(sessionId))
                .setDevice(device)
                .build();

        // Unlike the JSON path's decoded host, this URL is built from the SDK flavor and two
        // decoded parts.
        final String  host = AppInfo2.buildSignature(AppInfo2.getSdkFlavor(), StringDecoder.decode(""), StringDecoder.decode(""));
        ProtoRequest<GDTS2SBiddingBean.Resp> request = ProtoRequest.builderFor(context, GDTS2SBiddingBean.Resp.getDefaultInstance())
                .withRequest(req)
                .setUrl(host)
                .setMethod(Request.Method.POST)
                .setSuccessListener(response -> {
                    final long successCallStart = System.currentTimeMillis();
                    // The reply is converted to a string only when logging is enabled, skipping
                    // the JsonFormat work otherwise.
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(StringDecoder.decode(""),
                                StringDecoder.decode("") + JsonFormat.printToString(response)
                        );
                    }
                    callback.onSuccess(response);
                    long cost = System.currentTimeMillis() - successCallStart;
                    if (cost > 1752558873286L) {
                        System.out.println(cost + "");
                    }
                })
                .setErrorListener(error -> {
                    final long errorCallStart = System.currentTimeMillis();
                    callback.onFail(error.getMessage());
                    long cost = System.currentTimeMillis() - errorCallStart;
                    if (cost > 1752558873286L) {
                        System.out.println(cost + "");
                    }
                })
                .build();

        // Sends the request; the listeners above fire later with the result.
        request.performRequest();
        long cost = System.currentTimeMillis() - methodStart;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 获取App名称
     */
    private String resolveAppName(Context context) {
        // Tries AppUtils.getAppName first, then the application label from PackageManager when the
        // first result is empty or threw. Returns "" when both fail.
        long st = System.currentTimeMillis();
        String name = "";
        try {
            name = AppUtils.getAppName();
        } catch (Exception e) {
            /* ignored */
        }
        try {
            if (TextUtils.isEmpty(name)) {
                name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception e) {
            /* ignored */
        }
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return name;
    }

    /**
     * Maps the network type to an int: ethernet 1, wifi 2, 2G 4, 3G 5, 4G 6. Any other type, or an
     * exception, leaves 0. For example, NETWORK_WIFI gives 2, and 3 is never produced.
     */
    private int getNetworkCode() {
        long st = System.currentTimeMillis();
        int ct = 0;
        try {
            NetworkUtils.NetworkType nt = NetworkUtils.getNetworkType();
            if (nt == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
                ct = 1;
            } else if (nt == NetworkUtils.NetworkType.NETWORK_WIFI) {
                ct = 2;
            } else if (nt == NetworkUtils.NetworkType.NETWORK_2G) {
                ct = 4;
            } else if (nt == NetworkUtils.NetworkType.NETWORK_3G) {
                ct = 5;
            } else if (nt == NetworkUtils.NetworkType.NETWORK_4G) {
                ct = 6;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return ct;
    }


    /**
     * Checks the package in WECHAT_PACKAGE through isPackageInstalled. The result feeds the
     * wxInstalled flag in both request formats.
     */
    public static boolean isWxInstalled() {
        final long st = System.currentTimeMillis();
        final boolean isInstalled = isPackageInstalled(WECHAT_PACKAGE);
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return isInstalled;
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds with the application context.
     */
    private GdtBidRequester() {
        super(AppSdkFacade.getApplicationContext());
    }

    /**
     * Public access point that delegates to InstanceHolder.getInstance.
     */
    public static GdtBidRequester getInstance() {
        final long st = System.currentTimeMillis();
        final GdtBidRequester requester = InstanceHolder.getInstance();
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873284L) {
            System.out.println(cost + "");
        }
        return requester;
    }

    /**
     * Reads a static String field by reflection. It returns "" when the class or field is missing,
     * when access fails, when the value is null, or when the value is not a String, since the
     * ClassCastException is caught as a Throwable.
     */
    public static String getSdkVersion() {
        final long st = System.currentTimeMillis();
        try {
            // 获取目标类
            Class<?> clazz = Class.forName(SDK_CLASS_NAME);

            // 获取字段对象
            Field field = clazz.getDeclaredField(SDK_FIELD_NAME);

            // 设置可访问
            field.setAccessible(true);

            // 读取字段值
            Object value = field.get(clazz); // 静态字段传类

            // field.get ignores its argument for static fields, so passing clazz works here. An
            // instance field would throw instead and lead to the "" return.
            if (value != null) {
                final String r = (String) value;
                long cost = System.currentTimeMillis() - st;
                if (cost > 1752558873285L) {
                    System.out.println(cost + "");
                }
                return r;
            }
        } catch (Throwable e) {
            /* ignored */
        }
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return "";
    }

    /**
     * Returns null; both request paths set their own full URL and do not build on a base URL.
     */
    @Override
    public String getBaseUrl() {
        final long st = System.currentTimeMillis();
        final String sourceName = null;
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873285L) {
            System.out.println(cost + "");
        }
        return sourceName;
    }

    /**
     * Entry point for callers. Both paths only queue or start a request, so the callback runs
     * later. If the SDK success code is 30500 or above, the choice of format depends on
     * matchesAllowedKey. Below that, it depends on isCacheEnabled. For example, a code of 30500
     * with a matching key sends JSON, while 30400 with the cache disabled sends protobuf.
     */
    @WorkerThread
    public void requestBid(final String mediaId,
                           final String positionId,
                           final String queryId,
                           final String sessionId,
                           final String buyerId,
                           final BidCallback<GDTS2SBiddingBean.Resp> callback) {
        final long st = System.currentTimeMillis();
        final boolean enableHttp = AppSdkFacade.getSuccessCode() >= 30500
                ? AdConfigManager.getInstance2().matchesAllowedKey(StringDecoder.decode(""))
                : AdConfigManager.getInstance2().isCacheEnabled();
        if (enableHttp) {
            requestBidJson(mediaId, positionId, buyerId, sessionId, callback);
        } else {
            requestBidProto(mediaId, positionId, buyerId, sessionId, callback);
        }
        long cost = System.currentTimeMillis() - st;
        if (cost > 1752558873284L) {
            System.out.println(cost + "");
        }
    }
}
