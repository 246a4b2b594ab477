/*
 * Abstract base for loaders that bid through the Baidu mobile ads SDK, covering both reporting the
 * bid price and sending the auction result back to the SDK. When this loader has won (bidStatus
 * 5), reportBidPrice tries to decrypt the first price string with the SDK config's secret key,
 * otherwise parses the second one, and stores the result as the price field and the eCPM. After
 * the auction, sendBiddingSuccess or sendBiddingFail builds an ordered parameter map from this
 * loader's price and the competing loader, then passes it to whichever of six Baidu ad types
 * getAdObject returns. extractReflectedFields copies fields of the raw SDK result onto
 * positionConfig by reflection, and createRequestParameters attaches analytics values as custom
 * request extensions.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BiddingAdLoader2 extends AdLoader {

    // 解析后的出价
    private double price = Double.MIN_VALUE;

    /**
     * Passes every argument unchanged to AdLoader; this class adds no construction state beyond
     * the price field's initial value.
     */
    public BiddingAdLoader2(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem elementData,
                            AdListener2 listener, AdContainer adContainer, String slotKey) {
        super(context, adRequest, elementData, listener, adContainer, slotKey);
    }

    /**
     * The default of null makes extractReflectedFields skip reflection and store five nulls;
     * subclasses return the SDK result object to have its fields read.
     */
    public Object extractRawResult() throws Throwable {
        return null;
    }

    /**
     * Acts only for the winner; losers leave both the price field and the eCPM untouched. The
     * first argument is decrypted, and when that gives null or empty (no key, Android below O, bad
     * input) the second argument is parsed instead, e.g. decryption yielding "1250" sets the eCPM
     * to 12.5.
     */
    public final void reportBidPrice(String price, String encryptedPrice) {
        if (isWinner()) {
            String decryptedPrice = decryptPrice(price);
            //未解析出价格使用加密价格
            double parsedPrice = parseRate(TextUtils.isEmpty(decryptedPrice) ? encryptedPrice : decryptedPrice);
            // Empty or unparseable input reaches setEcpm as -1 or -2; getPriceInCents later clamps
            // such negative values to 0.
            setEcpm(parsedPrice);
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.debug(TAG, TextCodec.decode("") + getPositionId() + TextCodec.decode("")
                        + sourceId + TextCodec.decode("") + encryptedPrice + TextCodec.decode("") + price
                        + TextCodec.decode("") + decryptedPrice + TextCodec.decode("") + parsedPrice);
            }
        }
    }

    /**
     * Builds the map for sendBiddingSuccess in insertion order: capped price in cents, status code
     * from the competitor's position id, current epoch seconds as int, then 3 if the competitor is
     * bidding, 1 if not, or 4 when there is no competitor.
     */
    public LinkedHashMap<String, Object> buildBidParams(AdLoader adLoader) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(TextCodec.decode(""), getPriceInCents(adLoader));
        params.put(TextCodec.decode(""), getBiddingStatusCode(adLoader));
        // Integer division drops the milliseconds, e.g. 12345 ms becomes 12 seconds.
        long time = System.currentTimeMillis() / 1000;
        params.put(TextCodec.decode(""), (int) time);
        if (adLoader != null) {
            params.put(TextCodec.decode(""), adLoader.isBidding() ? 3 : 1);
        } else {
            params.put(TextCodec.decode(""), 4);
        }
        return params;
    }

    /**
     * Returns null on empty input, missing config or key, API level below 26, or any decoding or
     * cipher exception, so reportBidPrice can fall back to its second argument.
     */
    private String decryptPrice(String encryptedPriceString) {
        if (TextUtils.isEmpty(encryptedPriceString)) {
            return null;
        }
        String secretKey = AppSdkFacade.getSdkConfig() != null
                ? AppSdkFacade.getSdkConfig().getSecretKey()
                : null;
        // java.util.Base64 exists only from API 26 (Android O), so older devices skip decryption
        // instead of failing at runtime.
        if (TextUtils.isEmpty(secretKey) || secretKey == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 没有秘钥或者android版本过低, 就不解密
            return null;
        }

        if (AppSdkFacade.isDebugEnabled()) {
            String logStr = TextCodec.decode("") + getPositionId()
                    + TextCodec.decode("") + sourceId
                    + TextCodec.decode("") + encryptedPriceString;
            AppLogger.debug(TAG, logStr);
        }

        try {
            // The URL-safe decoder accepts only the '-' and '_' alphabet; a standard Base64 string
            // containing '+' or '/' throws IllegalArgumentException and ends in the catch below.
            byte[] encryptedMessageWithIvBytes = Base64.getUrlDecoder().decode(encryptedPriceString);

            // 前16字节为IV, 其余为密文
            byte[] iv = Arrays.copyOfRange(encryptedMessageWithIvBytes, 0, 16);
            // Input shorter than 16 bytes makes this range start past the array end, which throws
            // and returns null, while the IV copy above would just be zero-padded.
            byte[] actualEncryptedMessageBytes = Arrays.copyOfRange(encryptedMessageWithIvBytes, 16,
                    encryptedMessageWithIvBytes.length);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    secretKey.getBytes(TextCodec.decode("")),
                    TextCodec.decode(""));
            // A wrong key length, unknown transformation or bad padding throws here, in init or in
            // doFinal, and every such case returns null.
            Cipher cipher = Cipher.getInstance(TextCodec.decode(""));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] decryptedBytes = cipher.doFinal(actualEncryptedMessageBytes);
            // Plaintext bytes are turned into text with the platform default charset before
            // parseRate reads them as a number.
            return new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将价格字符串解析为广告实际出价(除以100)
     *
     * @return 为空返回-1.0, 解析失败返回-2.0
     */
    private double parseRate(@Nullable String encryptedPriceStr) {
        // Null or empty input stores and returns -1. Otherwise the number is divided by 100, e.g.
        // "1250" gives 12.5, and text such as "abc" stores and returns -2. Inside the try a local
        // variable shadows the field, so the field is set explicitly through this.price and the
        // final return reads it back.
        if (encryptedPriceStr == null || encryptedPriceStr.isEmpty()) {
            price = -1.0D;
            return price;
        }
        try {
            double price = Double.parseDouble(encryptedPriceStr) / 100D;
            this.price = price;
        } catch (Exception ignore) {
            // 解析失败记为-2
            price = -2.0D;
            return price;
        }
        return price;
    }

    /**
     * Compares the competitor's position id against six fixed ids, giving codes 1 to 5 or 9; an
     * unmatched id or a null competitor gives 10. Calling equals on the constant side means a null
     * position id cannot throw.
     */
    private int getBiddingStatusCode(AdLoader adLoader) {
        if (adLoader != null) {
            String slotId = adLoader.getPositionId();

            if (TextCodec.decode("").equals(slotId)) {
                return 1;
            } else if (TextCodec.decode("").equals(slotId)) {
                return 2;
            } else if (TextCodec.decode("").equals(slotId)) {
                return 3;
            } else if (TextCodec.decode("").equals(slotId)) {
                return 4;
            } else if (TextCodec.decode("").equals(slotId)) {
                return 5;
            } else if (TextCodec.decode("").equals(slotId)) {
                return 9;
            }
            return 10;
        }
        return 10;
    }

    /**
     * Receives the SDK's reply to biddingSuccess and only writes it to the debug log; nothing else
     * happens with the result.
     */
    private void onBiddingSuccessCallback(boolean result, String info, HashMap configMap) {
        if (AppSdkFacade.isDebugEnabled()) {
            String logMessage = new StringBuilder().append(TextCodec.decode("")).append(getPositionId()).append(TextCodec.decode("")).append(sourceId).append(TextCodec.decode("")).append(result).append(TextCodec.decode("")).append(info).toString();
            AppLogger.debug(TAG, logMessage);
        }
    }

    /**
     * Counterpart for biddingFail replies, likewise limited to debug logging.
     */
    private void onBiddingFailCallback(boolean result, String info, HashMap configMap) {
        if (AppSdkFacade.isDebugEnabled()) {
            String logMessage = new StringBuilder().append(TextCodec.decode("")).append(getPositionId()).append(TextCodec.decode("")).append(sourceId).append(TextCodec.decode("")).append(result).append(TextCodec.decode("")).append(info).toString();
            AppLogger.debug(TAG, logMessage);
        }
    }

    /**
     * Returns true unconditionally for every loader built on this class.
     */
    @Override
    public boolean shouldReport() {
        return true;
    }

    // 价格解析失败
    private static final double MISSING_PRICE_VALUE = -2D;
    // 价格为空
    private static final double FAILED_PRICE_VALUE = -1D;
    // 尚未设置价格
    private static final double MIN_PRICE_VALUE = Double.MIN_VALUE;

    /**
     * 是否竞胜
     *
     * @return boolean
     */
    public final boolean isWinner() {
        // A bidStatus of 5 counts as winning; reportBidPrice, getBidStatus and
        // createRequestParameters all read it at the moment they run.
        return bidStatus == 5;
    }

    /**
     * 通知加载失败
     *
     * @param errorCode
     * @param errorMsg
     */
    public void notifyBidFailed(int errorCode, String errorMsg) {
        // Listeners that are also AdConfig get onAdError with both code and message wrapped in
        // AdSlotInfo; any other listener gets only the message through onAdFailed. A null listener
        // is ignored.
        AdListener2 parentListener = adListener;
        if (parentListener != null) {
            if (parentListener instanceof AdConfig) {
                ((AdConfig) parentListener).onAdError(new AdSlotInfo(errorCode, errorMsg));
            } else {
                parentListener.onAdFailed(errorMsg);
            }
        }
    }

    /**
     * 构建带自定义扩展参数的请求参数
     */
    public RequestParameters.Builder createRequestParameters() {
        // The analytics map depends on the position id and on whether this loader has already won.
        // When it is null the builder is returned without extensions and nothing is stored;
        // otherwise four of its values become custom extensions and the whole map's text goes to
        // positionConfig.
        RequestParameters.Builder builder = new RequestParameters.Builder();
        ArrayMap<String, String> extParams = AdAnalytics.getInstance().buildParams(positionId, isWinner());
        AppLogger.verbose(TAG, TextCodec.decode("") + positionId + TextCodec.decode("") + isWinner() + TextCodec.decode("") + sourceId + TextCodec.decode("")
                + (extParams == null ? "" : extParams.toString()));
        if (extParams != null) {
            builder.addCustExt(TextCodec.decode(""), extParams.get(TextCodec.decode("")))
                    .addCustExt(TextCodec.decode(""), extParams.get(TextCodec.decode("")))
                    .addCustExt(TextCodec.decode(""), extParams.get(TextCodec.decode("")))
                    .addCustExt(TextCodec.decode(""), extParams.get(TextCodec.decode("")));
            positionConfig.storeMapDump(extParams.toString());
        }
        return builder;
    }

    /**
     * The own eCPM is clamped to at least 0, capped at the competitor's eCPM plus 1 when there is
     * one, then multiplied by 100 and truncated. Own 12.5 against competitor 8.0 gives min(12.5,
     * 9.0) = 9.0, so 900; with no competitor 12.5 gives 1250; an own value of -2 gives 0.
     */
    public int getPriceInCents(AdLoader loser) {
        double price = getEcpm();
        price = Math.max(price, 0.0);

        // 取对方价格加1与本价格中的较小值
        if (loser != null) {
            double dbPrice = BigDecimal.valueOf(loser.getEcpm()).add(BigDecimal.valueOf(1.0d)).doubleValue();
            price = Math.min(price, dbPrice);
            // BigDecimal.valueOf works from the double's decimal text, so 0.29 times 100 becomes
            // exactly 29 rather than 28.999…; intValue then drops any remaining fraction, e.g.
            // 12.345 becomes 1234.
            int priceInCents = BigDecimal.valueOf(price)
                    .multiply(BigDecimal.valueOf(100.0)).intValue();
            AppLogger.debug(TAG, TextCodec.decode("") + getPositionId()
                    + TextCodec.decode("") + sourceId
                    + TextCodec.decode("") + priceInCents
                    + TextCodec.decode("") + loser.getEcpm());
            return priceInCents;
        } else {
            int priceInCents = BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(100.0)).intValue();
            AppLogger.debug(TAG, TextCodec.decode("") + getPositionId()
                    + TextCodec.decode("") + sourceId
                    + TextCodec.decode("") + priceInCents
                    + TextCodec.decode(""));
            return priceInCents;
        }
    }

    /**
     * Builds the map for sendBiddingFail: bid status label, the competitor's eCPM in cents (only
     * when a competitor exists, neither clamped nor capped), status code, epoch seconds, bidding
     * flag, two fixed entries of 2, and the classifier result when it is non-null.
     */
    public LinkedHashMap<String, Object> buildReportMap(AdLoader adLoader) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put(TextCodec.decode(""), getBidStatus());
        if (adLoader != null) {
            params.put(TextCodec.decode(""),
                    BigDecimal.valueOf(adLoader.getEcpm()).multiply(BigDecimal.valueOf(100.0)).intValue());
        }
        params.put(TextCodec.decode(""), getBiddingStatusCode(adLoader));
        long time = System.currentTimeMillis() / 1000;
        params.put(TextCodec.decode(""), (int) time);
        if (adLoader != null) {
            params.put(TextCodec.decode(""), adLoader.isBidding() ? 3 : 1);
        } else {
            params.put(TextCodec.decode(""), 4);
        }
        params.put(TextCodec.decode(""), 2);
        params.put(TextCodec.decode(""), 2);
        // The classifier is called even when the competitor is null; a null result leaves its key
        // out of the map altogether.
        String blockedResult = AdContentClassifier.classifyAd(adLoader);
        if (blockedResult != null) {
            params.put(TextCodec.decode(""), blockedResult);
        }
        return params;
    }

    // 根据解析出的价格返回竞价状态
    public final String getBidStatus() {
        // Three labels: price equal to -1 (empty input) gives the first; price still at its
        // initial Double.MIN_VALUE gives one of two labels depending on isWinner; anything else,
        // including -2 and real prices, gives the last. Exact equality holds because the sentinels
        // are assigned directly and never computed.
        return price == FAILED_PRICE_VALUE ? TextCodec.decode("")
                : price == MIN_PRICE_VALUE
                ? isWinner() ? TextCodec.decode("") : TextCodec.decode("")
                : TextCodec.decode("");
    }

    /**
     * 将对象的字段拼接为字符串
     */
    public String dumpFields(Object obj) {
        // Lists only fields declared on the object's own class, not inherited ones, opening
        // private ones with setAccessible. A value that still cannot be read is printed as null,
        // and a null argument throws NullPointerException at getClass.
        Class clz = obj.getClass();
        StringBuilder logMessage = new StringBuilder();
        String newLine = System.getProperty(TextCodec.decode(""));
        logMessage.append(clz.getName()).append(TextCodec.decode("")).append(newLine);
        for (Field field : clz.getDeclaredFields()) {
            field.setAccessible(true);
            logMessage.append("  ").append(field.getName()).append(TextCodec.decode(""));
            Object value = null;
            try {
                value = field.get(obj);
            } catch (IllegalAccessException ignore) {
            }
            logMessage.append(value).append(newLine);
        }
        logMessage.append(TextCodec.decode(""));
        return logMessage.toString();
    }

    /**
     * 获取广告实际对象
     */
    public abstract Object getAdObject();

    /**
     * All five values are assigned only after every reflective read succeeds, so one missing field
     * leaves all of them null. The store calls run in every case and overwrite earlier values,
     * with nulls when nothing was read.
     */
    @Override
    public void extractReflectedFields() {
        String version = null;
        String appName = null;
        String adId = null;
        String requestId = null;
        String sourceType = null;
        try {
            Object nativeObj = this.extractRawResult();
            if (nativeObj != null) {
                ReflectUtils reflect = ReflectUtils.reflect(nativeObj);

                Object versionField = reflect.field(TextCodec.decode("")).get();
                Object appNameField = reflect.field(TextCodec.decode("")).get();
                Object adIdField = reflect.field(TextCodec.decode("")).get();
                Object requestIdField = reflect.field(TextCodec.decode("")).get();
                Object sourceTypeField = reflect.field(TextCodec.decode("")).get();
                Object sourceField = reflect.field(TextCodec.decode("")).get();
                // The value is discarded, but a missing field still throws here and cancels all
                // five assignments below.
                reflect.field(TextCodec.decode("")).get();
                // A field whose value is not a String is stored as null instead of being
                // converted.
                version = (versionField instanceof String) ? (String) versionField : null;
                appName = (appNameField instanceof String) ? (String) appNameField : null;
                adId = (adIdField instanceof String) ? (String) adIdField : null;
                requestId = (requestIdField instanceof String) ? (String) requestIdField : null;
                sourceType = (sourceTypeField instanceof String) ? (String) sourceTypeField : null;

                AppLogger.debug(TAG, TextCodec.decode("") + version
                        + TextCodec.decode("") + appName
                        + TextCodec.decode("") + adId
                        + TextCodec.decode("") + requestId
                        + TextCodec.decode("") + sourceType
                        + TextCodec.decode("") + sourceField);
            }
        } catch (Throwable e) {
            AppLogger.debug(TAG, TextCodec.decode(""));
        }

        // 储存结果
        positionConfig.storeRequestId(requestId);
        positionConfig.storeSourceTag(sourceType);
        positionConfig.storeAdId(adId);
        positionConfig.storeAppName(appName);
        positionConfig.storeVersion(version);
    }

    /**
     * Superclass bookkeeping runs first, even when there is no ad object and the method returns
     * early. The map comes from buildBidParams and goes to whichever of six SDK types the object
     * is; other types are only logged, and exceptions thrown by the SDK are swallowed.
     */
    @Override
    public void sendBiddingSuccess(AdLoader loser) {
        super.sendBiddingSuccess(loser);
        Object adObject = getAdObject();
        if (adObject == null) {
            return;
        }

        LinkedHashMap<String, Object> paramMap = buildBidParams(loser);
        if (AppSdkFacade.isDebugEnabled()) {
            String debugMessageFormat = TextCodec.decode("") + getPositionId()
                    + TextCodec.decode("") + sourceId
                    + TextCodec.decode("") + paramMap.toString();
            AppLogger.debug(TAG, debugMessageFormat);
        }

        if (paramMap.get(TextCodec.decode("")) != null) {
            String.valueOf(paramMap.get(TextCodec.decode("")));
        }

        // The lambda forwards the SDK's reply to the logging method; the bidding call itself does
        // not wait for it.
        BiddingListener biddingListener = (result, info, configMap) -> onBiddingSuccessCallback(result, info, configMap);
        try {
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(paramMap, biddingListener);
            } else {
                AppLogger.error(TAG, TextCodec.decode("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors sendBiddingSuccess but sends buildReportMap's map through each SDK type's
     * biddingFail, with the same early return, type dispatch and swallowed exceptions.
     */
    @Override
    public void sendBiddingFail(AdLoader loser) {
        super.sendBiddingFail(loser);
        Object adObject = getAdObject();
        if (adObject == null) {
            return;
        }

        LinkedHashMap<String, Object> paramsMap = buildReportMap(loser);
        if (AppSdkFacade.isDebugEnabled()) {
            String debugMsg = TextCodec.decode("") + getPositionId()
                    + TextCodec.decode("") + sourceId
                    + TextCodec.decode("") + paramsMap.toString();
            AppLogger.debug(TAG, debugMsg);
        }
        if (paramsMap.get(TextCodec.decode("")) != null) {
            String.valueOf(paramsMap.get(TextCodec.decode("")));
        }

        BiddingListener biddingListener = (result, info, configMap) -> onBiddingFailCallback(result, info, configMap);
        try {
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(paramsMap, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(paramsMap, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(paramsMap, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(paramsMap, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(paramsMap, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(paramsMap, biddingListener);
            } else {
                AppLogger.error(TAG, TextCodec.decode("") + adObject);
            }
        } catch (Exception ignored) {
        }
    }
}
