package unnamed;

/**
 * What an ad's user actions (its clicks and the downloads they start) are told to; a loader may wrap it for its
 * network (BidAdLoader.wrapActionListener).
 */
public interface AdActionListener {
}
