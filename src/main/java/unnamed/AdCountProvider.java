/*
 * Contract for looking up an ad count by context and ad type.
 */
package unnamed;

import android.content.Context;

public interface  AdCountProvider {

    int getAdCount(Context context, int adType);
}
