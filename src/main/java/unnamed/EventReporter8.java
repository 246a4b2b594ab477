/*
 * Accepts events through onEvent and discards them, doing nothing beyond timing its own empty
 * body.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 事件上报器
 */
public class EventReporter8 extends ServiceAwareBase {
    
    /**
     * 事件上报的空实现，只做耗时统计。
     */
    @Override
    public void onEvent(Context context, String eventType, JSONObject params) {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558873598L) {
            System.out.println(l + "ms)");
        }
    }

}
