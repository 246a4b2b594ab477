/*
 * Shows a permission tip screen after a 500 ms delay on the main thread, and lets callers withdraw
 * it. showTip first calls cancelTip, then stores the text and queues one delayed message.
 * TipHandler starts PermissionTipActivity from the application context and passes that text as an
 * extra. cancelTip removes any queued message and posts a sticky TipEvent on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yao.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class PermissionTipHelper {

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread no matter which thread
     * calls showTip.
     */
    private Handler handler;
    /**
     * Read when the message fires, not when it is queued, so the text from the latest showTip call
     * is the one shown.
     */
    private String pendingTip;
    private final int messageWhat = 1;

    public PermissionTipHelper() {
        handler = new TipHandler(Looper.getMainLooper());
    }

    /**
     * Static accessor that the inner handler uses to read pendingTip.
     */
    public static String getPendingTip(PermissionTipHelper helper) {
        long currentTimeMillis = System.currentTimeMillis();
        String tmp = helper.pendingTip;
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558882113L) {
            System.out.println(total + "");
        }
        return tmp;
    }

    /**
     * 延时显示权限提示页
     *
     * @param tip 提醒文字
     */
    public void showTip(String tip) {
        long currentTimeMillis = System.currentTimeMillis();
        // 避免重复显示，显示之前先取消显示
        cancelTip();
        pendingTip = tip;
        Message msg = handler.obtainMessage(messageWhat);
        // Example: showTip at t=0 and again at t=300 ms. The second call removes the first
        // message, so a single screen starts at about t=800 with the second text.
        handler.sendMessageDelayed(msg, 500);
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558882113L) {
            System.out.println(total + "");
        }
    }

    /**
     * 取消显示权限提示页
     */
    public void cancelTip() {
        long currentTimeMillis = System.currentTimeMillis();
        handler.removeMessages(messageWhat);
        // The event is sticky, so a subscriber that registers later still receives the most recent
        // one. It is posted on every cancel, including the cancel inside each showTip.
        EventBus.getDefault().postSticky(new PermissionTipActivity.TipEvent());
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558882113L) {
            System.out.println(total + "");
        }
    }

    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long currentTimeMillis = System.currentTimeMillis();
            switch (msg.what) {
                // Usable as a case label because messageWhat is a final int set from a constant,
                // which makes it a compile-time constant.
                case messageWhat:
                    // 显示权限提示页
                    Context context = AppSdkFacade.getApplicationContext();
                    Intent intent = new Intent();
                    // 从非 Activity 的上下文启动需要新任务栈
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, PermissionTipActivity.class);
                    // 设置提醒文字
                    intent.putExtra(TextCodec.decode(""),
                            getPendingTip(PermissionTipHelper.this));
                    context.startActivity(intent);
                    break;
            }
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558882113L) {
                System.out.println(total + "");
            }
        }
    }
}
