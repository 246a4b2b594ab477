/*
 * Writes diagnostic log lines for the ad SDK. Every public method first checks
 * AppSdkFacade.isReportingEnabled() and returns at once when it is false. When reporting is on,
 * each method joins TextCodec.decode results with the values it was given and sends the text to
 * AppLogger.info or AppLogger.error. The methods share no state except reportedKeys, which
 * reportLoadedAd uses to log each position id only once. reportSystemInfo also schedules two
 * delayed checks on the main thread through HandlerUtils.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * 状态上报，负责打印日志
 */
public class StateReporter {
    /**
     * Holds the position ids that reportLoadedAd has already logged. It is created lazily on the
     * first call made while reporting is on, and nothing in this class ever removes an entry, so a
     * position is logged once for as long as the class stays loaded. The field is public, so other
     * code can read or replace it.
     */
    public static HashSet<String> reportedKeys;

    /**
     * Builds one line from adId, the cached strategy id when one exists, and callbackType. It then
     * appends at most one suffix, chosen from substring tests on callbackType. Once reporting is
     * on, callbackType must not be null, because contains is called on it. A null adId is only
     * joined in as text.
     */
    public static void reportPosition(String adId, String callbackType) {
        long startTime = System.currentTimeMillis();
        // Returning here, before the config lookup, means a disabled reporter does no cache access
        // and no string building.
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        String msg = TextCodec.decode("") + adId + TextCodec.decode("");
        // A null bean means no position config is cached for this adId, so the strategy id part is
        // left out rather than failing.
        PositionConfigBean bean = AdConfigCache.getPositionConfig(adId);
        if (bean != null) {
            msg += TextCodec.decode("") + bean.getStgId();
        }
        msg += TextCodec.decode("") + callbackType;
        // The tests run in order and the first match wins. A callbackType that contains strings
        // from several branches gets only the earliest branch's suffix, and one that matches none
        // gets no suffix.
        if (callbackType.contains(TextCodec.decode(""))) {
            msg += TextCodec.decode("");
        } else if (callbackType.contains(TextCodec.decode(""))
                || callbackType.contains(TextCodec.decode(""))
                || callbackType.contains(TextCodec.decode(""))) {
            msg += TextCodec.decode("");
        } else if (callbackType.contains(TextCodec.decode(""))
                || callbackType.contains(TextCodec.decode(""))) {
            msg += TextCodec.decode("");
        } else if (callbackType.contains(TextCodec.decode(""))) {
            msg += TextCodec.decode("");
        }
        AppLogger.info(TextCodec.decode(""), msg);
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    // 每个广告位只上报一次
    public static void reportLoadedAd(AdLoader adRequest) {
        // The set is touched only after the reporting check passes, so calls made while reporting
        // is off neither create it nor record the position.
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        // Lazy creation lets the static field start as null. Every later enabled call reuses the
        // same set.
        if (reportedKeys == null) {
            reportedKeys = new HashSet<>();
        }
        // A null adRequest logs nothing. The set may still have been created just above.
        if (adRequest != null) {
            // A repeat position id returns early. For example, loading position "A" three times
            // produces one log line on the first call and two silent returns.
            if (reportedKeys.contains(adRequest.getPositionId())) {
                long endTime = System.currentTimeMillis();
                long speed = endTime - startTime;
                if (speed > 1752558882042L){
                    System.out.println(speed+"");
                }
                return;
            }
            // The id is recorded before the message is built, so the position counts as reported
            // even if a later step throws. HashSet accepts null, so a null position id is
            // suppressed after its first appearance as well.
            reportedKeys.add(adRequest.getPositionId());
            AdVersionRegistry.AdTarget adVersion = AdVersionRegistry.getTarget(adRequest.getPositionId());
            // The name from the AdVersionRegistry target is preferred. The loader's own source
            // name is used only when the registry has no target for this position.
            String version = adVersion != null ? adVersion.getName() : adRequest.getSourceName();
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adRequest.getPositionId() + TextCodec.decode("") + version);
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Logs the callback type and, when adSlotInfo is not null, its type and name. A null
     * callbackType is still logged, as the text null.
     */
    public static void reportCallback(String callbackType, AdSlotInfo adSlotInfo) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        String msg = TextCodec.decode("") + callbackType + TextCodec.decode("");
        if (adSlotInfo != null) {
            msg += TextCodec.decode("") + adSlotInfo.getType() + TextCodec.decode("") + adSlotInfo.getName();
        }
        AppLogger.info(TextCodec.decode(""), msg);
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * A reason is attached only for codes 5, 6, 7, 10, 10029 and 10030. Any other code keeps the
     * empty reason, so the line holds just the code and the message.
     */
    public static void reportErrorCode(int code, String message, boolean isExpose, boolean isShow) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        String reason = "";
        if (5 == code) {
            reason =TextCodec.decode("") ;
        } else if (6 == code) {
            reason = TextCodec.decode("");
        }else if (7 == code) {
            reason =TextCodec.decode("");
        }else if (10 == code) {
            reason =TextCodec.decode("");
        }else if (10029 == code) {
            reason =TextCodec.decode("");
        }else if (10030 == code) {
            reason =TextCodec.decode("");
        }
        // isExpose takes precedence over isShow. Expose logs at error, show alone logs at info,
        // and neither logs at error. For example, isExpose=true with isShow=true still goes to the
        // error branch.
        if (isExpose) {
            AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + code + reason + TextCodec.decode("") + message + TextCodec.decode(""));
        } else if (isShow) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + code + reason + TextCodec.decode("") + message + TextCodec.decode(""));
        } else {
            AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + code + reason + TextCodec.decode("") + message + TextCodec.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /** 打印开关日志 **/
    public static void reportSwitch(boolean isEnable) {
        // When the switch is enabled, the info line includes the param store name. The disabled
        // case logs a fixed error line.
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        if (isEnable){
            // This reads getParamStore().getName() without a null check, so the param store must
            // already be set up whenever this branch runs.
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + AppSdkFacade.getParamStore().getName());
        }else{
            AppLogger.error(TextCodec.decode(""), TextCodec.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Logs a summary of the request config, the app name, the refresh flag, a token check and any
     * extra log entries. It then schedules checks at 5 s and 60 s.
     */
    public static void reportSystemInfo(AdRequestConfig config) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        // A null config returns before any logging, so the delayed checks below are not scheduled
        // either.
        if (config == null) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") );
        // The two decoded pieces depend on whether getTimeoutMillis() equals 1 and on
        // isNullFlagA(). This gives four possible texts.
        String logMsg = TextCodec.decode("") +TextCodec.decode(config.getTimeoutMillis() == 1 ? "" :"") +TextCodec.decode(config.isNullFlagA() ? "" :"");
        // Only timeout 1 with isNullFlagA false counts as the info case. For example, timeout 1
        // with the flag true, or timeout 2 with the flag false, is logged at error with an extra
        // suffix.
        if (config.getTimeoutMillis() == 1 && !config.isNullFlagA() ) {
            AppLogger.info(TextCodec.decode(""), logMsg);
        } else {
            AppLogger.error(TextCodec.decode(""), logMsg + TextCodec.decode(""));
        }

        String appname = AppSdkFacade.getAppName();
        // Calling equals on the decoded constant keeps a null appname from throwing here. The
        // appended suffix depends only on whether appname matches that constant.
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + config.getPlacementTag() + TextCodec.decode("") + appname +(TextCodec.decode("").equals(appname) ? "" : TextCodec.decode("")));
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + TextCodec.decode(config.shouldRefresh() ? "" : ""));

        // 检查token
        String token= AppSdkFacade.getLocalToken( AppSdkFacade.getApplicationContext());
        // The local token is compared with the Android id. A mismatch logs both values at error,
        // and a match logs the token at info. token must not be null, because equals is called on
        // it.
        String androidId = NetworkUtil.getAndroidId(AppSdkFacade.getApplicationContext());
        if (!token.equals(androidId)) {
            AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + token + TextCodec.decode("") + androidId + TextCodec.decode(""));
        } else {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") +token);
        }
        // A null or empty array skips this block. Each entry is followed by a separator, so the
        // joined list ends with one trailing separator.
        if (AppSdkFacade.getSdkConfig().getExtraLogs() != null && AppSdkFacade.getSdkConfig().getExtraLogs().length > 0) {
            StringBuilder urlList = new StringBuilder();
            for (String url : AppSdkFacade.getSdkConfig().getExtraLogs()) {
                urlList.append(url).append(TextCodec.decode(""));
            }
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + urlList.toString());
        }
        // 5s 后检查
        HandlerUtils.postToMainDelayed(() -> {
            // Runs on the main thread 5000 ms after scheduling. It does not check
            // isReportingEnabled again, so the error is logged even if reporting was switched off
            // in the meantime.
            long startTime1 = System.currentTimeMillis();
            if (!StandardChecker.isEnabled(0)) {
                AppLogger.error(TextCodec.decode(""), TextCodec.decode(""));
            }
            long endTime1 = System.currentTimeMillis();
            long speed1 = endTime1 - startTime1;
            if (speed1 > 1752558882042L){
                System.out.println(speed1+"");
            }
        }, 5000L);

        // 60s 后检查预请求
        HandlerUtils.postToMainDelayed(() -> {
            // Runs 60000 ms later and logs an error when PreLoadManager is not requesting. Each
            // call to reportSystemInfo schedules its own pair, so two calls give two of each
            // check.
            long startTime12 = System.currentTimeMillis();
            if (!PreLoadManager.getInstance().isRequesting()) {
                AppLogger.error(TextCodec.decode(""), TextCodec.decode(""));
            }
            long endTime12 = System.currentTimeMillis();
            long speed12 = endTime12 - startTime12;
            if (speed12 > 1752558882042L){
                System.out.println(speed12+"");
            }
        }, 60000L);
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Wraps eventRecord between decoded strings at info level. A null record is logged as the text
     * null.
     */
    public static void reportEvent(String eventRecord) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + eventRecord + TextCodec.decode(""));
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Logs one fixed info line and takes no input.
     */
    public static void reportStart() {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * isInfo only chooses the level. Both branches build the same layout around name.
     */
    public static void reportLog(String name, boolean isInfo) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        if (isInfo) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + name + TextCodec.decode(""));
        } else {
            AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + name + TextCodec.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * The two parts are independent, so a call may log zero, one or two lines.
     */
    public static void reportFailure(AdError2 error, String reason) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either value skips the reason line.
        if (!TextUtils.isEmpty(reason)) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + reason);
        }
        // The code, message, detail and source of the error are logged together at info level, not
        // error.
        if (error != null) {
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("") + error.code + TextCodec.decode("") + error.message +
                            TextCodec.decode("") + error.detail + TextCodec.decode("") + error.source);
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Logs the position id and, when available, the loader's source name.
     */
    public static void reportLoader(String positionId, AdLoader loader) {

        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        String msg = TextCodec.decode("") + positionId + TextCodec.decode("");
        // Both the loader and its ad source must be non-null before the source name is read.
        // Otherwise the message holds only the position id.
        if (loader != null && loader.getAdSource() != null) {
            msg += TextCodec.decode("") + loader.getAdSource().getSourceName();
        }
        AppLogger.info(TextCodec.decode(""), msg);
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Splash requests always log at info. A non-splash request logs at error only while
     * PrivacyManager reports that it is not initialised.
     */
    public static void reportState(boolean isSplash) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        if (!isSplash && !PrivacyManager.getInstance().isInitialized()) {
            AppLogger.error(TextCodec.decode(""), TextCodec.decode(""));
        } else {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * The warning is written with AppLogger.info, not error.
     */
    public static void reportWarning(String warning) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + warning + TextCodec.decode(""));
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

    /**
     * Only codes 183002 and 183004 get extra text, and the switch has no default, so every other
     * code keeps the empty extra.
     */
    public static void reportCode(int code, String msg) {
        long startTime = System.currentTimeMillis();
        if (!AppSdkFacade.isReportingEnabled()) {
            long endTime = System.currentTimeMillis();
            long speed = endTime - startTime;
            if (speed > 1752558882042L){
                System.out.println(speed+"");
            }
            return;
        }
        String extra = "";
        switch (code) {
            case 183002:
                // For 183002 the middle piece is chosen by whether the SDK config's log level
                // equals 1. The config must be available at this point.
                extra = TextCodec.decode("") + TextCodec.decode(AppSdkFacade.getSdkConfig().getLogLevel() == 1 ? "" :"") + TextCodec.decode("");
                break;
            case 183004:
                extra = TextCodec.decode("");
                break;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + code + TextCodec.decode("") + msg + extra);
        long endTime = System.currentTimeMillis();
        long speed = endTime - startTime;
        if (speed > 1752558882042L){
            System.out.println(speed+"");
        }
    }

}
