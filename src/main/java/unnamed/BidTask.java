package unnamed;

/**
 * The way an ad chain (AdChainRootNode) runs its loaders: the waterfall (AdLoadTask), the bidding (AdBidder) or the
 * auto strategy. The chain starts it when loaders are ready to show, checks it when it starts, posts its starter after
 * the timeout, resets it when the chain has come round, and stops it on release.
 */
public interface BidTask {

    void start();

    boolean isAvailable();

    Runnable getStarter();

    void reset();

    void stop();
}
