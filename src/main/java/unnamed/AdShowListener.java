package unnamed;

/**
 * What an ad's showing is told to; a loader may wrap it for its network (BidAdLoader.wrapShowListener).
 */
public interface AdShowListener {
}
