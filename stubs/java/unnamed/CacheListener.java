// Stand-in for the ad-cache listener of the app's ad SDK (com.yao.guang; package lost, no registry serves it): what
// AdCacheMonitor tells when an ad enters or leaves its cache. No ad is ever cached here, so it is never told.
package unnamed;

public interface CacheListener {
}
