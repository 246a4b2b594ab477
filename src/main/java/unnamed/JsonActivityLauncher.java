/*
 * Parses a JSON string and, when its type field equals one expected value and a nested object is
 * present, copies that object's fields into Intent extras and starts YGSdkWebActivity. canHandle
 * both tests and acts, so true means the activity was started. The opt getters turn absent keys
 * into defaults instead of failures. LaunchHelper then adds further extras from the same nested
 * object before the launch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

/**
 * 解析 JSON，匹配时通过 Intent 启动 YGSdkWebActivity
 */
public class JsonActivityLauncher extends BaseHandler {

	@Override
	public boolean canHandle(Context context, String jsonDataStr) {
		long startTime = System.currentTimeMillis();    //获取开始时间
		
		/* function start: canHandle(Context,String): boolean */
		boolean local = false;

		try
		{
			// A malformed or null string makes this constructor throw, which the catch turns into
			// false.
			JSONObject json = new JSONObject(jsonDataStr);
			String type = json.optString(TextCodec.decode(""));
			JSONObject start01 = json.optJSONObject(TextCodec.decode(""));


			// optString yields an empty string for a missing key, so JSON without the type key
			// stops here and nothing is launched.
			if (!TextUtils.isEmpty(type) && type.equals(TextCodec.decode("")) && start01!= null )
			{

				// optInt gives 0 when the key is missing or not numeric.
				int intOption = start01.optInt(TextCodec.decode(""));
				Intent intent = new Intent();

				//其他参数
				intent.putExtra(TextCodec.decode(""),  intOption);
				intent.putExtra(TextCodec.decode(""),  start01.optString(TextCodec.decode("")));
				// This one value is written under three extras: here, two lines further down, and
				// through LaunchHelper.putExtras.
				String primaryValue = start01.optString(TextCodec.decode(""));
				intent.putExtra(TextCodec.decode(""),  primaryValue);
				// A missing key falls back to the second argument, true here and false on the
				// lines that pass false.
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  true));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),  start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  true));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  false));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),   start01.optString(TextCodec.decode("")));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  true));
				intent.putExtra(TextCodec.decode(""),  start01.optBoolean(TextCodec.decode(""),  true));
				String firstExtra = start01.optString(TextCodec.decode(""));
				String secondExtra = start01.optString(TextCodec.decode(""));
				intent.putExtra(TextCodec.decode(""),  firstExtra);
				intent.putExtra(TextCodec.decode(""),  secondExtra);
				intent.putExtra(TextCodec.decode(""),  primaryValue);
				// Without this flag, starting an activity from a Context that is not an Activity
				// fails, and the catch would report false.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The one-argument optBoolean gives false when the key is missing.
				intent.putExtra(TextCodec.decode(""), start01.optBoolean(TextCodec.decode("")));

				// Extras written here or below replace any earlier extra that has the same key.
				LaunchHelper.putJsonExtra(intent, start01);
				LaunchHelper.putExtras(intent, TextCodec.decode(""), primaryValue);
				intent.setClass(context, YGSdkWebActivity.class);
				//开启网页
				context.startActivity(intent);
				local = true;
			}
		} catch (Exception e)
		{
			// Any failure, including startActivity finding no matching activity, is printed and
			// reported as false instead of being propagated.
			e.printStackTrace();
			local = false;
		}
		/* function end: canHandle(Context,String): boolean */
	
		/*timeCheck start*/long endTime = System.currentTimeMillis();    //获取结束时间
		// The elapsed milliseconds are printed only when they exceed this threshold.
		if(endTime - startTime>1752558882018L)
		System.out.println((endTime - startTime)+"");
		/*timeCheck end*/return local;

	}

}
