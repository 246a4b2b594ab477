/*
 * Acts as an ad loader that never loads. startLoad reports failure with the position, source name
 * and platform, then moves on through loadNext. The constructor ensures getAdRequest never returns
 * null by falling back to a NoopAdAdapter built from the item's platform, and getAdSourceType
 * reports ERROR.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class ConfigAdLoader extends AdLoader {

    public String sourceName;
    public String platform;
    public AdRequest config;

    public ConfigAdLoader(
            Context context,
            AdRequest adConfig,
            PositionConfigBean.PositionConfigItem data,
            AdListener2 listener,
            AdContainer container,
            String placementId
    ){
        super(context, adConfig, data, listener, container,placementId);
        // A null request gives an empty source name rather than null. data must be non-null, since
        // it is dereferenced on the next line without a check.
        this.sourceName = adConfig != null ? adConfig.getSourceName() : "";
        this.platform = data.getAdPlatform();
        // The base constructor still receives the original, possibly null adConfig; only this
        // field holds the fallback.
        this.config = adConfig == null ? new NoopAdAdapter(platform) : adConfig;
    }

    @Override
    public void startLoad() {
        long t = System.currentTimeMillis();
        AppLogger.info(null, CodeObfuscator.decodeAndDecode("")+positionId);
        // Failure is signalled before loadNext is called.
        onLoadFailed(CodeObfuscator.decodeAndDecode("")+positionId+CodeObfuscator.decodeAndDecode("")+sourceName+CodeObfuscator.decodeAndDecode("")+platform+CodeObfuscator.decodeAndDecode(""));
        loadNext();
        long l = System.currentTimeMillis()-t; if (l>1752558881960L)System.out.println(l+"");
    }

    @Override
    public AdRequest getAdRequest() {
        long t = System.currentTimeMillis();
        try {
            return config;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881960L) System.out.println(l + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        long t = System.currentTimeMillis();
        long l = System.currentTimeMillis()-t; if (l>1752558881960L)System.out.println(l+"");
    }

    @Override
    public AdSourceType getAdSourceType() {
        long t = System.currentTimeMillis();
        try {
            return AdSourceType.ERROR;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881960L) System.out.println(l + "");
        }
    }
}
