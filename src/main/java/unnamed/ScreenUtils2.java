/*
 * Static helpers measure the screen, convert between dp and pixels, resize or detach views, set
 * immersive system-UI flags and decide whether the display has a notch or cutout. hasNotch runs
 * five independent checks in a fixed order and stops at the first that reports true. getTopInsetDp
 * chains setImmersiveMode, getRealScreenHeight, hasNotch, getStatusBarHeight and pxToDp into one
 * dp value. Class, method, service and resource names for the reflective and system lookups come
 * from StringDecoder.decode at each call site. Each method times itself and prints the elapsed
 * milliseconds only when they exceed a fixed constant; no state is shared beyond the two
 * constants.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils2 {

	/**
	 * Passed as the single int argument to the reflectively found method in hasFeatureFlag.
	 */
	public static final int FLAG_MODE = 32;
	/**
	 * Written directly as the decor view's system-UI visibility on API levels 12 through 18 in
	 * setImmersiveMode.
	 */
	public static final int STATUS_FLAG = 8;

	/**
	 * Does nothing for a null view or when the parent is not a ViewGroup, which includes a
	 * detached view whose parent is null.
	 */
	public static void removeFromParent(View view) {
		long start = System.currentTimeMillis();

		if (view != null) {
			ViewParent viewGroup = view.getParent();
			if (viewGroup instanceof ViewGroup) {
				((ViewGroup) viewGroup).removeView(view);
			}
		}

		long end = System.currentTimeMillis();
		// Elapsed time since entry is compared with this constant, and printed only when it is
		// larger; every method here repeats the same check before each return.
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}
	}


	public static int dpToPx(Context mContext, float dp) {
		long start = System.currentTimeMillis();

		float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
		// at density 2.75 gives 27.5 + 0.5 = 28; the cast truncates toward zero, so -10dp gives
		// -27.
		int px = (int)(dp * scale + 0.5f);

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return px;
	}


	/**
	 * 获取全屏高度
	 */
	public static int getFullScreenHeight(Context context) {
		long start = System.currentTimeMillis();

		// Adds the status bar height to the application resources' height, and the float sum is
		// truncated back to int, e.g. 2200 + 96.0 gives 2296.
		int value = (int) (getScreenHeight(context) + getStatusBarHeight(context));

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}


	public static String normalizeString(String value) {
		long start = System.currentTimeMillis();

		// Null and empty input both return an empty string.
		if(TextUtils.isEmpty(value)){
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return "";
		}
		String normalized = "";
		String firstReplacement = StringDecoder.decode("");
		String secondReplacement = StringDecoder.decode("");
		// Only the first marker found is replaced, and every occurrence of it; if neither marker
		// occurs, the result stays empty rather than the input.
		if (value.contains(StringDecoder.decode(""))) {
			normalized = value.replace(StringDecoder.decode(""), firstReplacement);
		} else if (value.contains(StringDecoder.decode(""))) {
			normalized = value.replace(StringDecoder.decode(""), secondReplacement);
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return normalized;
	}


	public static int[] getScreenSize(Context context) {
		long start = System.currentTimeMillis();

		int[] size = new int[2];
		// A null context yields {0, 0} instead of throwing.
		if (context == null) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return size;
		}
		WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		// From API 17, getRealMetrics reports the full panel including system bars; older releases
		// fall back to getMetrics.
		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealMetrics(metrics);
		} else {
			display.getMetrics(metrics);
		}
		size[0] = metrics.widthPixels;
		size[1] = metrics.heightPixels;

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return size;
	}

	public static boolean hasSystemFeature2(Context context) {
		long start = System.currentTimeMillis();

		// The feature name is passed through normalizeString, so it is whatever that method
		// returns for the decoded text, including an empty string when no marker matches.
		String packageClass = normalizeString(StringDecoder.decode(""));

		boolean  result = context.getPackageManager().hasSystemFeature(packageClass);

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return result;
	}

	public static void setImmersiveMode(Activity activity) {
		long start = System.currentTimeMillis();

		// A null activity returns before any window access.
		if (activity == null) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return;
		}
		try {
			// API 12 to 18 get only STATUS_FLAG; API 19 and later let content lay out behind the
			// status and navigation bars, hide navigation in immersive mode and make the
			// navigation bar translucent. API 11 and below are left unchanged.
			if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
				activity.getWindow().getDecorView().setSystemUiVisibility(STATUS_FLAG);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				activity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE);
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
		} catch (Exception e) {
			// Any failure while changing the window is printed and swallowed, so callers such as
			// getTopInsetDp continue.
			e.printStackTrace();
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

	}
	/**
	 * 获取屏幕宽度
	 * 
	 */
	public static int getScreenWidth(Context activity) {
		long start = System.currentTimeMillis();

		// Uses the application resources' DisplayMetrics, not getRealMetrics as getScreenSize
		// does, so the two can report different widths.
		int value = activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}

	public static boolean hasCutoutByReflection(Context context) {
		long start = System.currentTimeMillis();

		try {
			Class<?> Surface = context.getClassLoader().loadClass(StringDecoder.decode(""));
			Method FEATURE = Surface.getMethod(StringDecoder.decode(""));
			// The Class object is passed as the receiver, which a static method ignores; any
			// exception or error on the way, including a non-boolean result, ends in one of the
			// catch blocks below, each of which returns false.
			boolean ret =  (boolean)FEATURE.invoke(Surface);

			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return ret;
		} catch (ClassNotFoundException e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return false;
		} catch (NoSuchMethodException e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return false;
		} catch (Exception e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return false;
		} catch (Throwable e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}

			return false;
		}

	}

	public static int getSystemPropertyInt(String name, Activity activity) {
		long start = System.currentTimeMillis();

		int defaultValue = 0;
		int value = defaultValue;
		// Reflection is attempted only when isClassAvailable finds its class through
		// Class.forName; the lookup below uses the activity's class loader instead.
		if (isClassAvailable()) {
			try {
				Class<?> clazz = activity.getClassLoader()
						.loadClass(StringDecoder.decode(""));
				Method get = clazz.getMethod(StringDecoder.decode(""), String.class, int.class);
				// The property value replaces the default 0 only when the call succeeds; the
				// listed reflective exceptions are printed and 0 is returned.
				value = (Integer) get.invoke(clazz, new String(name), defaultValue);

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}


	public static boolean isClassAvailable() {
		long start = System.currentTimeMillis();

		// Any Exception from Class.forName makes the result false.
		boolean result = true;
		try {
			Class.forName(StringDecoder.decode(""));
		} catch (Exception e) {
			result = false;
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return result;
	}


	/**
	 * 动态设置View的宽高
	 */
	public static void setViewSize(View view, int width, int height) {
		long start = System.currentTimeMillis();

		// Branch order matters for subclasses: a parent extending FrameLayout takes the first
		// branch. Parents of any other type leave the view unchanged, and the cast assumes the
		// layout params match the parent's type.
		if (view.getParent() instanceof FrameLayout) {
			FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) view.getLayoutParams();
			l.width = width;
			l.height = height;
			view.setLayoutParams(l);
			// setLayoutParams already requests a layout; the extra requestLayout repeats that
			// request.
			view.requestLayout();
		} else if (view.getParent() instanceof RelativeLayout) {
			RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) view.getLayoutParams();
			l.width = width;
			l.height = height;
			view.setLayoutParams(l);
			view.requestLayout();
		} else if (view.getParent() instanceof LinearLayout) {
			LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view.getLayoutParams();
			l.width = width;
			l.height = height;
			view.setLayoutParams(l);
			view.requestLayout();
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

	} 

	/**
	 * 获取屏幕宽度(dp)
	 * 
	 */
	public static float getScreenWidthDp(Context activity) {
        long start = System.currentTimeMillis();

		float screenWidth = activity.getResources()
				.getDisplayMetrics().widthPixels;

		float density = activity.getResources().getDisplayMetrics().density;
		// A density of zero or less is treated as 1; the 0.5 is added but the result stays a
		// float, e.g. 1080px at density 2.75 gives 392.73 + 0.5 = 393.23.
		float value = screenWidth / (density <= 0 ? 1 : density) + 0.5f;

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context activity) {
		long start = System.currentTimeMillis();

		// Same source as getScreenWidth: application resources, not the real display metrics.
		int value = activity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}

	public static float getTopInsetDp(Activity activity) {
		long start = System.currentTimeMillis();

		// Immersive flags are applied to the activity as a side effect before measuring.
		setImmersiveMode(activity);
		float value;

		final int heightPixels = getRealScreenHeight(activity);
		// With a notch the status bar height is subtracted from the real height, otherwise the
		// full real height is used, e.g. 2400px minus 96px at density 3 gives 2304 / 3 + 0.5 =
		// 768.5, truncated to 768dp.
		if (hasNotch(activity)) {
			value =  ScreenUtils2.pxToDp(activity, heightPixels - ScreenUtils2.getStatusBarHeight(activity));
		}else {
			value = ScreenUtils2.pxToDp(activity, heightPixels);
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}

	public static boolean hasDisplayCutout(Activity activity) {
		long start = System.currentTimeMillis();

		try {
			// Only API 28 and later can report a cutout here; older releases fall through to
			// false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				//检测是否存在刘海屏
				WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
				// Root insets are null until the decor view is attached, so calling this before
				// the window is shown returns false.
				DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
				boolean value =  (cutout != null);
				long end = System.currentTimeMillis();
				if (end - start > 1752558880922L) {
					System.out.println(end - start+"");
				}
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return false;
	}


	public static boolean hasNotch(Activity activity) {

		long start = System.currentTimeMillis();

		boolean ret = false;
		// 异形屏检测，任一检测命中即返回
		ret = ret || hasDisplayCutout(activity);
		ret = ret || getSystemPropertyInt(StringDecoder.decode(""), activity) == 1;
		ret = ret || hasCutoutByReflection(activity);
		ret = ret || hasSystemFeature2(activity);
		ret = ret || hasFeatureFlag(activity);
		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}
		return ret;
	}

	public static boolean hasFeatureFlag(Context context) {
		long start = System.currentTimeMillis();

		try {
			Class<?> Surface = context.getClassLoader().loadClass(StringDecoder.decode(""));
			Method FEATURE = Surface.getMethod(StringDecoder.decode(""), int.class);
			// Same reflective pattern as hasCutoutByReflection, but the method takes one int and
			// receives FLAG_MODE; every failure path returns false.
			boolean ret =  (boolean)FEATURE.invoke(Surface, FLAG_MODE);
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}
			return ret;
		} catch (ClassNotFoundException e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}
			return false;
		} catch (NoSuchMethodException e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}
			return false;
		} catch (Exception e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}
			return false;
		} catch (Throwable e) {
			long end = System.currentTimeMillis();
			if (end - start > 1752558880922L) {
				System.out.println(end - start+"");
			}
			return false;
		}
	}

	public static int getRealScreenHeight(Context context) {
		long start = System.currentTimeMillis();

		int heightPixels;
		// 获取屏幕分辩率
		WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		Display display = wm.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			//包含了App区域和系统栏的高度
			display.getRealMetrics(displayMetrics);
		} else {
			display.getMetrics(displayMetrics);
		}
		heightPixels = displayMetrics.heightPixels;

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return heightPixels;
	}

	public static int pxToDp(Context context, float pxValue) {
		long start = System.currentTimeMillis();

		// Despite the variable name, this reads the display density, not the font scale; a value
		// of zero or less is replaced by 1.
		float fontScale = context.getResources().getDisplayMetrics().density;

		float f ;
		if(fontScale <= 0){
			f = 1 ;
		}else{
			f = fontScale;
		}

		// Rounds positive results to the nearest dp, e.g. 100px at density 3 gives 33.33 + 0.5,
		// truncated to 33.
		int value = (int) (pxValue / f + 0.5f);

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return value;
	}

	public static float getStatusBarHeight(Context activity) {
		long start = System.currentTimeMillis();
		float result = 0;

		int resourceId = activity.getApplicationContext().getResources().getIdentifier(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""));
		// getIdentifier returns 0 when the resource is not found, so the height stays 0 instead of
		// throwing on lookup.
		if (resourceId > 0) {
			result = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
		}

		long end = System.currentTimeMillis();
		if (end - start > 1752558880922L) {
			System.out.println(end - start+"");
		}

		return result;
	}

}
