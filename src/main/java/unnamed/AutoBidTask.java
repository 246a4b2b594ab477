package unnamed;

// The task of a chain built by the auto strategy: its loaders run as the plain waterfall task runs them, and the chain
// treats the result as an auction (bidder mode).
public class AutoBidTask extends AdLoadTask {
    public AutoBidTask(AdChainRootNode chain) {
        super(chain);
    }
}
