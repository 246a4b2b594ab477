/*
 * Runs a Runnable on a Handler after an initial delay and then again at a fixed interval, and
 * records in a PrefStore whether ticking has ever begun. schedule stores the task and timings and
 * calls dispatchStart. If the stored flag is unset, dispatchStart posts MSG_SCHEDULE, which waits
 * initialDelayMillis before the first tick; if it is set, it posts MSG_RESCHEDULE, which waits
 * intervalMillis. Each MSG_TICK runs the task and posts the next tick. stop removes pending ticks
 * and lets the next dispatchStart post again. The handler uses the no-argument Handler
 * constructor, so it binds to the Looper of the thread that constructs this object.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 时间间隔
 */
public class RepeatingTask
{
	/**
	 * MSG_TICK is the only code the handler posts to itself; the others each lead to a single
	 * delayed tick.
	 */
	private static final int MSG_RESTART = 0;
	private static final int MSG_RESCHEDULE = 2;
	private static final int MSG_SCHEDULE = 1;
	private static final int MSG_TICK = 3;

	private Handler handler = new TaskHandler();
	private Runnable task;
	private long intervalMillis;
	private long initialDelayMillis;
	private PrefStore settings = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
	/**
	 * Read once at construction from preferences, so the choice between the initial delay and the
	 * interval survives process restarts.
	 */
	private boolean started = settings.getBoolean(TextCodec.decode(""), false);
	/**
	 * While true, dispatchStart may post a message. It is cleared after each dispatchStart and set
	 * again by stop, so repeated dispatchStart calls do not stack extra tick chains.
	 */
	private boolean scheduled = true;

	public RepeatingTask() {
	}

	/**
	 * The task and both timings must be stored before dispatchStart, because the handler reads
	 * them only when it handles the message. A second call without stop posts nothing new but
	 * replaces the values that later ticks use.
	 */
	public void schedule(Runnable task, long initialDelayMillis, long intervalMillis) {
		long start = System.currentTimeMillis();
		this.task = task;
		this.initialDelayMillis = initialDelayMillis;
		this.intervalMillis = intervalMillis;
		dispatchStart();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	public void dispatchStart() {
		long start = System.currentTimeMillis();
		if (scheduled) {
			if (!started) {
				handler.sendEmptyMessage(MSG_SCHEDULE);
			} else {
				handler.sendEmptyMessage(MSG_RESCHEDULE);
			}
		}
		AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
		scheduled = false;
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	/**
	 * Only MSG_TICK is removed, so a MSG_SCHEDULE or MSG_RESCHEDULE that is still queued will
	 * still post a tick.
	 */
	public void stop() {
		long start = System.currentTimeMillis();
		handler.removeMessages(MSG_TICK);
		AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
		scheduled = true;
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	/**
	 * Runs the task once right away after cancelling pending ticks, and posts no follow-up, so
	 * periodic ticking stays off until dispatchStart runs again.
	 */
	public void tick() {
		long start = System.currentTimeMillis();
		stop();
		task.run();
		if (!started) {
			beginTicking();
		}
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	/**
	 * Sets the flag in memory and in preferences, so later starts in any process use
	 * intervalMillis instead of the initial delay.
	 */
	private void beginTicking() {
		long start = System.currentTimeMillis();
		started = true;
		settings.putBoolean(TextCodec.decode(""), true);
		AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	public class TaskHandler
		extends Handler
	{

		private TaskHandler() {
		}

		@Override
		public void handleMessage(Message theMsg) {
			long start = System.currentTimeMillis();
			switch (theMsg.what) {
				case MSG_SCHEDULE:
					Message message = Message.obtain();
					message.what = MSG_TICK;
					// arg1 marks this tick as the first one. Ticks posted later by
					// sendEmptyMessageDelayed carry arg1 0.
					message.arg1 = (int) RepeatingTask.getInitialDelayMillis(RepeatingTask.this);
					sendMessageDelayed(message, RepeatingTask.getInitialDelayMillis(RepeatingTask.this));
					break;
				case MSG_RESCHEDULE:
					sendEmptyMessageDelayed(MSG_TICK, RepeatingTask.getIntervalMillis(RepeatingTask.this));
					break;
				// Clears pending ticks first so that only one tick chain stays queued.
				case MSG_RESTART:
					removeMessages(MSG_TICK);
					sendEmptyMessageDelayed(MSG_TICK, RepeatingTask.getIntervalMillis(RepeatingTask.this));
					break;
				case MSG_TICK:
					RepeatingTask.getTask(RepeatingTask.this).run();
					// the first tick carries the initial delay in arg1
					if (theMsg.arg1 == RepeatingTask.getInitialDelayMillis(RepeatingTask.this)) {
						RepeatingTask.start(RepeatingTask.this);
					}
					// Re-posting after every run keeps ticking going until stop removes the
					// pending tick.
					sendEmptyMessageDelayed(MSG_TICK, RepeatingTask.getIntervalMillis(RepeatingTask.this));
					break;
			}
			long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881828L) System.out.println(elapsed + "");
		}
	}

	/**
	 * Static accessors that let the inner handler reach the outer instance's private state and
	 * methods.
	 */
	public static void start(RepeatingTask repeatingTask) {
		long start = System.currentTimeMillis();
		repeatingTask.beginTicking();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
	}

	public static Runnable getTask(RepeatingTask repeatingTask) {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
		return repeatingTask.task;
			
		}

	public static long getIntervalMillis(RepeatingTask repeatingTask) {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
		return repeatingTask.intervalMillis;
			
		}

	public static long getInitialDelayMillis(RepeatingTask repeatingTask) {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558881829L) System.out.println(elapsed + "");
		return repeatingTask.initialDelayMillis;
			
		}
}
