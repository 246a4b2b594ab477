/*
 * Specializes the configuration-driven ad loader so that starting a load also writes an info log
 * naming the ad source. Status logging uses a message assembled from the loader's class name, load
 * mode, ad type and source. Both overrides sample System.currentTimeMillis on entry and exit and
 * print the elapsed milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class PositionAdLoader extends ConfigAdLoader {

    public PositionAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem mPositionInfo, AdListener2 adListener2, AdContainer adContainer, String traceLogLoader) {
        super(context, adRequest, mPositionInfo, adListener2, adContainer, traceLogLoader);
    }

    @Override
    public void startLoad() {
        long point1752558881960L = System.currentTimeMillis();
        // The parent load runs first, so the info log below is written only after the parent's
        // start logic has returned.
        super.startLoad();
        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + sourceName);
        String finalLog = StringDecoder.decode("") + sourceName + StringDecoder.decode("") + platform + StringDecoder.decode("");
        long point1752558881960L2 = System.currentTimeMillis();
        long cost1752558881960L3 = point1752558881960L2 - point1752558881960L;
        if (cost1752558881960L3 > 1752558881960L) {
            System.out.println(cost1752558881960L3 + "");
        }
    }

    @Override
    public void logStatus(String message) {
        long point1752558881960L = System.currentTimeMillis();
        String source = sourceName;

        // An empty source name, or one equal to the decoded constant, falls back to the platform
        // so the log names the platform instead.
        if (TextUtils.isEmpty(source) || StringDecoder.decode("").equals(source)) {
            source = platform;
        }
        // The formatted text is built from four values in a fixed order: the simple class name,
        // loadMode, adType and the resolved source.
        message = String.format(Locale.CHINA, StringDecoder.decode(""), PositionAdLoader.class.getSimpleName(), loadMode, adType, source);
        AppLogger.error(loaderTag, message);
        long point1752558881960L2 = System.currentTimeMillis();
        long cost1752558881960L3 = point1752558881960L2 - point1752558881960L;
        if (cost1752558881960L3 > 1752558881960L) {
            System.out.println(cost1752558881960L3 + "");
        }
    }

}
