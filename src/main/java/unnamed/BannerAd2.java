package unnamed;

// A native ad's banner rendered into an AdContainer by its BannerFactory (the native ad views, BaseNativeAdView and
// its subclasses such as BannerAdView, are the renderers).
public interface BannerAd2 {
}
