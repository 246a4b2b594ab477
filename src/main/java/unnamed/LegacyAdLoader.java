/*
 * Acts as an ad loader that never produces an ad. Loading reports a failure at once and passes
 * control on through loadNext, readiness is always false, and show and hide only toggle the
 * visibility of the container view. Each method times itself and prints the elapsed milliseconds
 * only when they exceed a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

@Deprecated
public class LegacyAdLoader extends AdLoader {

    private final AtomicBoolean loaded = new AtomicBoolean(false);

    public LegacyAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigBean, AdListener2 listener, AdContainer nativeAdContainer, String adId) {
        super(context, adRequest, positionConfigBean, listener, nativeAdContainer, adId);
    }

    private void hideView() {
        long currentTimeMillis = System.currentTimeMillis();
        // 8 is View.GONE, which removes the container from layout.
        adContainer.getContainerView().setVisibility(8);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        // Prints only when the elapsed time exceeds the fixed constant. Every method in this class
        // repeats the same pattern.
        if (elapsed > 1752558877311L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877311L) {
            System.out.println(elapsed + "");
        }
        // Always reports not ready, whatever has happened before.
        return false;
    }

    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // 0 is View.VISIBLE. Nothing is put into the container here, so showing only reveals what
        // it already holds.
        adContainer.getContainerView().setVisibility(0);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877311L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reports failure with code -100 joined to a decoded message, then calls loadNext, without
        // making any request.
        onLoadFailed(-100 + TextCodec.decode(""));
        loadNext();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877311L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558877311L) {
            System.out.println(elapsed + "");
        }
    }
}
