/*
 * Fetches values from a server through RemoteApi and keeps a small local record in a KvStore: a
 * cached string under KEY_CACHE and a response time under KEY_TIME_STAMP. requestValue posts an
 * app id and, on success, stores the current elapsedRealtime so getRemainingSeconds can count down
 * a 60-second window from that moment. requestPair posts two strings and, on success, starts an
 * inner-buy request when that service exists, caches the primary string, passes the body to the
 * callback and sends a success analytics event; on failure it passes the error code and message
 * and sends a failure event. Callbacks may be null and are then skipped. shared() returns one
 * lazily created instance.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConfigManager
{

	/**
	 * INSTANCE is built when this holder class is first initialized, which the JVM does on first
	 * use of getInstance, and class initialization runs once even across threads.
	 */
	public static final class SingletonHolder
	{
		private static final PaymentConfigManager INSTANCE = new PaymentConfigManager(null);

		private SingletonHolder() {
		}

		public static PaymentConfigManager getInstance() {
			long start = System.currentTimeMillis();
			long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
			return INSTANCE;
			
		}
	}

	private PaymentConfigManager() {
	}

	/**
	 * Public, so instances other than the shared one can be made; the holder calls it with null
	 * and the argument is ignored.
	 */
	public PaymentConfigManager(Void unused) {
		this();
	}

	/**
	 * KEY_CACHE holds the primary string from the last successful requestPair, and KEY_TIME_STAMP
	 * holds the elapsedRealtime of the last successful requestValue.
	 */
	private static final String KEY_CACHE = TextCodec.decode("");
	private static final String KEY_TIME_STAMP = TextCodec.decode("");

	public static PaymentConfigManager shared() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
		return SingletonHolder.getInstance();
			
		}

	/**
	 * Each call builds a new RemoteApi. The timestamp is written before the callback runs, so a
	 * callback that calls getRemainingSeconds already sees the fresh window. Unlike requestPair,
	 * failures here send no analytics event.
	 */
	public void requestValue(String appId, SettingsModule.ResultCallback callback) {
		long start = System.currentTimeMillis();
		RemoteApi remoteApi = new RemoteApi(AppSdkFacade.getApplicationContext());
		remoteApi.postValue(appId, msg -> {
			long lambdaStart = System.currentTimeMillis();
			KvStore.getStore(TextCodec.decode("")).encode(KEY_TIME_STAMP, SystemClock.elapsedRealtime());
			if (callback != null) {
				callback.onResult(true, TextCodec.decode(""), TextCodec.decode(""), msg);
			}
			long lambdaElapsed = System.currentTimeMillis() - lambdaStart; if (lambdaElapsed > 1752558882111L) System.out.println(lambdaElapsed + "");
		}, error -> notifyError(callback, error));
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * Uses a fixed 60-second window measured from the last successful requestValue.
	 */
	public long getRemainingSeconds() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
		return computeRemainingSeconds(60L);
			
		}

	/**
	 * Returns an empty string when nothing has been cached yet.
	 */
	public String getCachedValue() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
		return KvStore.getStore(TextCodec.decode("")).decodeString(KEY_CACHE, "");
			
		}

	public boolean hasCachedValue() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
		return !TextUtils.isEmpty(getCachedValue());
			
		}

	/**
	 * Success goes to applyInnerBuy and failure to handleFailure, so exactly one analytics event
	 * is sent per response.
	 */
	public void requestPair(String primary, String secondary, SettingsModule.ResultCallback callback) {
		long start = System.currentTimeMillis();
		RemoteApi remoteApi = new RemoteApi(AppSdkFacade.getApplicationContext());
		remoteApi.postPair(primary, secondary, body -> applyInnerBuy(primary, callback, body), error -> handleFailure(callback, error));
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * The cache write, callback and success event below run right after requestInnerBuy returns
	 * and do not depend on what its callbacks later report. When no inner-buy service exists, that
	 * step is skipped but the rest still happens.
	 */
	private void applyInnerBuy(String primary, SettingsModule.ResultCallback callback, JSONObject body) {
		long start = System.currentTimeMillis();
		FunctionInnerBuy innerBuy = AppSdkFacade.getInnerBuyService();
		if (innerBuy != null) {
			innerBuy.requestInnerBuy(primary, new SuccessCallback() {
				public void handleSuccess(String value) {
					long start = System.currentTimeMillis();
					long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
				}

				@Override
				public void onSuccess(Object result) {
					long start = System.currentTimeMillis();
					// The result is cast to String, so a result of any other type throws
					// ClassCastException.
					handleSuccess((String) result);
					long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
				}
			}, new FailureCallback() {
				@Override
				public void onFailure(ErrorInfo errorInfo) {
					long start = System.currentTimeMillis();
					long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
				}
			});
		}
		// After this write hasCachedValue returns true, unless primary was null or empty.
		KvStore.getStore(TextCodec.decode("")).encode(KEY_CACHE, primary);
		if (callback != null) {
			callback.onResult(true, TextCodec.decode(""), TextCodec.decode(""), body);
		}
		reportEvent(true);
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * Only reports to the callback; no analytics event is sent on this path.
	 */
	private void notifyError(SettingsModule.ResultCallback callback, VolleyError error) {
		long start = System.currentTimeMillis();
		handleError(error, callback);
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * The default code and message are kept unless the error is a YGServerError, whose numeric
	 * code becomes a string. The callback always gets false and a new empty JSONObject rather than
	 * null.
	 */
	private void handleError(VolleyError error, SettingsModule.ResultCallback callback) {
		long start = System.currentTimeMillis();
		String code = TextCodec.decode("");
		String message = TextCodec.decode("");
		if (error instanceof YGServerError) {
			YGServerError serverError = (YGServerError) error;
			code = String.valueOf(serverError.getErrorCode());
			message = serverError.getMessage();
		}
		if (callback != null) {
			callback.onResult(false, code, message, new JSONObject());
		}
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * Reports to the callback first, then sends the failure event.
	 */
	private void handleFailure(SettingsModule.ResultCallback callback, VolleyError error) {
		long start = System.currentTimeMillis();
		handleError(error, callback);
		reportEvent(false);
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * The event holds two fields, the second chosen by success. It is sent only when an
	 * AnalyticsService is registered. If a put throws JSONException, sending is skipped, but the
	 * debug log below still prints the partly built event.
	 */
	private void reportEvent(boolean success) {
		long start = System.currentTimeMillis();
		JSONObject event = new JSONObject();
		try {
			event.put(TextCodec.decode(""), TextCodec.decode(""));
			event.put(TextCodec.decode(""), success ? TextCodec.decode(""): TextCodec.decode(""));
			AnalyticsService analytics = ServiceLocator.get(AnalyticsService.class);
			if (analytics != null) {
				analytics.sendEvent(TextCodec.decode(""), event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (AppSdkFacade.isDebugEnabled()) {
			AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + event.toString());
		}
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
	}

	/**
	 * ttl values of zero or less fall back to 60. With ttl 60 and 12,300 ms since the save, 60,000
	 * − 12,300 = 47,700 ms, so ceil(47.7) gives 48. With 70,000 ms since the save the result is
	 * −10, which is clamped to 0. With no stored timestamp the result is 0.
	 */
	private long computeRemainingSeconds(long ttlSeconds) {
		long start = System.currentTimeMillis();
		long ttl = (ttlSeconds <= 0L ? 60L : ttlSeconds);
		long savedAt = KvStore.getStore(TextCodec.decode("")).decodeLong(KEY_TIME_STAMP, 0L);
		if (savedAt == 0L) {
			long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
return 0L;
		}
		long sinceSaved = SystemClock.elapsedRealtime() - savedAt;
		// elapsedRealtime restarts at boot, so a timestamp stored before a reboot can be larger
		// than the current clock. That gives a non-positive difference and a result of 0.
		if (sinceSaved <= 0L) {
			long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
return 0L;
		}
		double ttlMillis = ttl * 1000.0d;
		double remainingMillis = ttlMillis - sinceSaved;
		// Rounding up makes a window with 300 ms left report 1 second, so 0 appears only once the
		// window has fully run out.
		double remainingSeconds = Math.ceil(remainingMillis / 1000.0d);
		long seconds = (long) remainingSeconds;
		if (seconds < 0L) {
			seconds = 0L;
		}
long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882111L) System.out.println(elapsed + "");
return seconds;
		
	}
}
