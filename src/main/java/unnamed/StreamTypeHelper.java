package unnamed;

import android.app.Activity;
import android.content.Context;

/** The audio stream that a page's volume keys control. */
public final class StreamTypeHelper {

    public static void apply(Context context, int streamType) {
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(streamType);
        }
    }
}
