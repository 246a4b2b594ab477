package unnamed;

import android.content.Context;

/** One link of a launch-handler chain: handles a launch request itself or hands it to the next link (BaseHandler). */
public interface AdChainHandler {
    boolean handle(Context context, String launchJson);

    AdChainHandler getNext();

    void setNext(AdChainHandler next);
}
