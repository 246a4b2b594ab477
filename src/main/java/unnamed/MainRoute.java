package unnamed;

import android.content.Context;

/** MainModule on UsageStatsStore: the counts of refreshes and of foreground starts kept there. */
public class MainRoute implements MainModule {
    @Override
    public int getFirstCount(Context context) {
        return (int) UsageStatsStore.getInstance().getRequestCount();
    }

    @Override
    public int getSecondCount(Context context) {
        return (int) UsageStatsStore.getInstance().getCount();
    }
}
