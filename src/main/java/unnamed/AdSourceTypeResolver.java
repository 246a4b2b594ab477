package unnamed;

import com.yao.guang.adcore.global.AdSourceType;

/**
 * The kind of ad a GDT loader serves, from the loader's class (each GDT ad form has its loader).
 */
public final class AdSourceTypeResolver {

    private AdSourceTypeResolver() {
    }

    public static AdSourceType resolve(RewardVideoAdapter2 loader) {
        if (loader instanceof SplashAdapter) {
            return AdSourceType.SPLASH;
        }
        if (loader instanceof RewardVideoAdHolder) {
            return AdSourceType.REWARD_VIDEO;
        }
        if (loader instanceof BannerAd) {
            return AdSourceType.BANNER;
        }
        if (loader instanceof InterstitialAdWrapper || loader instanceof GdtInterstitialAd) {
            return AdSourceType.INTERACTION;
        }
        if (loader instanceof TencentNativeExpressAd) {
            return AdSourceType.FEED;
        }
        return AdSourceType.OTHER;
    }
}
