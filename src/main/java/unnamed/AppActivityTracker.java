/*
 * Reports an app start event when an activity starts after the app has been paused for longer than
 * the refresh interval. onActivityPaused stamps the pause time into the shared RefreshTimestamp,
 * and onActivityStarted checks the gap through shouldReport. When the gap is long enough, it
 * stores the first start time once, clears the reporter's pending flag and sends the event. The
 * remaining callbacks do only the timing guard.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监听Activity生命周期：记录最后一次暂停的时间，
 * 当距上次暂停超过刷新间隔时，在Activity启动时上报启动事件。
 */
public class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Holds the first start time, which is written only while it is still empty.
     */
    private AppStore storage;

    private ActivityReporter reporter;

    /**
     * Shared between pause and start: onActivityPaused writes the stamp, and shouldReport reads it
     * together with the interval.
     */
    private RefreshTimestamp sessionTimer;

    public AppActivityTracker() {

        this.storage = new AppStore();
        this.reporter = new ActivityReporter();
        this.sessionTimer = new RefreshTimestamp();
    }

    // 是否已上报过启动事件（作为上报参数一并发送）
    private boolean hasReportedStart = false;

    /**
     * 尚未保存首次启动时间时，保存当前时间的格式化结果
     */
    private void saveFirstStartTime() {

        long startTime = System.currentTimeMillis();
        // TextUtils.isEmpty treats null and "" alike, so either one triggers the save and later
        // starts leave the stored value alone.
        if (TextUtils.isEmpty(storage.getFirstStartTime())) {

            storage.setFirstStartTime(DateUtils.formatMillis(System.currentTimeMillis(), TextCodec.decode("")));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }

    private static final String STORAGE_KEY = TextCodec.decode("");
    private boolean shouldReport(){
        long startTime = System.currentTimeMillis();
        // The current clock is clamped to at least 946656000000L, and the absolute difference lets
        // a clock set backward still count as a gap. Example: last pause at T, now T + 400 000 ms,
        // interval 300 000 ms gives 400 000 > 300 000, so the event is reported. A gap exactly
        // equal to the interval is not reported.
        final boolean result = Math.abs(Math.max(System.currentTimeMillis(),946656000000L) - sessionTimer.getLastRefreshTime())
                > sessionTimer.getRefreshInterval();
        // Logs the decision under STORAGE_KEY as the tag.
        AppLogger.debug(STORAGE_KEY,TextCodec.decode("")+result);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
        return result ;
    }
    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }

    //Activity销毁
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }


    @Override
    public void onActivityPaused(@NonNull Activity activity) {

        // Each pause overwrites the stamp, so the gap is measured from the most recent pause of
        // any tracked activity.
        long startTime = System.currentTimeMillis();
        /*记录最后一次暂停的时间*/
        sessionTimer.setLastRefreshTime(System.currentTimeMillis());
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }


    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }

    //开始
    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        long startTime = System.currentTimeMillis();
        try {

            // A start within the interval returns here, so neither the first start time nor the
            // pending flag is touched.
            if(!shouldReport()){
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1752558882106L) {
                    System.out.println(duration + "");
                }
                return;
            }

            saveFirstStartTime();
            if (reporter.isPending()) {
                reporter.setPending(false);
            }

            JSONObject jsonObject = new JSONObject();
            // Sends false on the first report from this tracker instance and true on every later
            // one, because the flag is set only after reportEvent.
            jsonObject.put(TextCodec.decode(""), hasReportedStart);
            try {
                // Sits in its own try, so a failure while adding the activity name still lets the
                // event go out without it.
                jsonObject.put(TextCodec.decode(""), activity.getClass().getName());
            } catch (Exception e) {
                // ignore
            }
            EventReporter7.getInstance().reportEvent(TextCodec.decode(""), jsonObject);
            hasReportedStart = true;

        } catch (JSONException e) {

            // A JSONException from the first put skips the report and leaves hasReportedStart
            // unchanged.
            e.printStackTrace();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }

    }


    //结束
    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882106L) {
            System.out.println(duration + "");
        }
    }

}
