package unnamed;

import android.content.Context;

/** Counts the report layer adds to its messages (MainRoute). */
public interface MainModule {
    int getFirstCount(Context context);

    int getSecondCount(Context context);
}
