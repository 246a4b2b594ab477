/*
 * A Handler that turns three message codes into calls on a WheelView: redraw, continue a fling
 * scroll, or report the selected item once scrolling settles. It runs on the looper of the thread
 * that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.pipi.wallpaper.view.wheel.view.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_SETTLE = 3000;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes other than the three constants match no case and are ignored.
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;

            case MSG_FLING:
                // Each fling message advances the scroll by one step, so the caller must keep
                // posting MSG_FLING to keep the fling moving.
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;

            case MSG_SETTLE:
                wheelView.onItemSelected();
                break;
        }
    }
}
