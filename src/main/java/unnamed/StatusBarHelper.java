/*
 * Adjusts the status bar for each SDK level: transparent or tinted backgrounds, the dark-icon
 * flag, and the bar's height in pixels. getStatusBarHeight tries three sources in order: a
 * reflective resource lookup, then getIdentifier, then a 36 dp default. It stores the first
 * positive result in a static cache shared by every caller. fitViewToStatusBarHeight and
 * getStatusBarHeightSafe both go through that method. setStatusBarLightMode chooses colours and
 * delegates to setStatusBarColorCompat, which calls setLightStatusBar on M and above.
 */
package unnamed;

import com.blankj.utilcode.util.ConvertUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

/**
 * 工具类：StatusBarHelper
 */
public class StatusBarHelper {
    /**
     * The fallback is converted with ConvertUtils.dp2px; at a density of 3.0 it yields 36 × 3 =
     * 108 px.
     */
    private static final int DEFAULT_HEIGHT_DP = 36;
    /**
     * Zero until the first successful lookup, and any value ≤ 0 is treated as not cached. Being
     * static, the first value computed is reused for every later Resources argument.
     */
    private static int cachedStatusBarHeight;

    /**
     * 在 Android 6.0 及以上为状态栏开启浅色模式（深色图标）
     */
    public static void setLightStatusBar(Activity activity) {
        long mmsg0_start = System.currentTimeMillis();
        int MIUI_STATUS_BAR_LIGHT_MODE = 0x2000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView
                    .getSystemUiVisibility();

            // OR-ing keeps whatever visibility flags the decor view already carries and only adds
            // this bit.
            ui = ui | MIUI_STATUS_BAR_LIGHT_MODE;

            decorView.setSystemUiVisibility(ui);
        }
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }

    public static void fitViewToStatusBarHeight(Context context, View view) {
        long mmsg0_start = System.currentTimeMillis();
        // Below KitKat the view is left untouched. A view without layout params is also skipped,
        // although the height is still computed and may fill the cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int statusBarHeight = getStatusBarHeight(context.getResources());
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                view.setLayoutParams(layoutParams);
            }
        }
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
	}

    private static int readStatusBarHeight(Resources res) {
        long mmsg0_start = System.currentTimeMillis();
        // 通过 getIdentifier 查找尺寸资源，找不到时返回 -1
        String resName = StringDecoder.decode("");
        String defType = StringDecoder.decode("");
        String defPackage = StringDecoder.decode("");
        int resourceId = res.getIdentifier(resName, defType, defPackage);
        int ret = -1;
        // getIdentifier returns 0 when no resource matches, so only a positive ID is resolved to
        // pixels.
        if (resourceId > 0) {
            ret = res.getDimensionPixelSize(resourceId);
        }
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
        return ret;
    }

    public static void setTransparentStatusBar(Activity activity) {
        long mmsg0_start = System.currentTimeMillis();
        if (activity == null) {
            long mmsg1_end = System.currentTimeMillis();
            if (mmsg1_end - mmsg0_start > 1752558880549L)
                System.out.println(mmsg1_end-mmsg0_start+"");
            return;
        }

        final Window window = activity.getWindow();
        if (window == null) {
            long mmsg2_end = System.currentTimeMillis();
            if (mmsg2_end - mmsg0_start > 1752558880549L)
                System.out.println(mmsg2_end-mmsg0_start+"");
            return;
        }

        // On Lollipop and above, the translucent flag is cleared, content is laid out behind the
        // bar, and the window draws a transparent bar background. KitKat falls back to the
        // translucent flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
	}

    public static void setTranslucentWindow(Window window) {
        long mmsg0_start = System.currentTimeMillis();
        // Below KitKat no translucent flag exists, so the window goes fullscreen instead, which
        // hides the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            long mmsg1_end = System.currentTimeMillis();
            if (mmsg1_end - mmsg0_start > 1752558880549L)
                System.out.println(mmsg1_end-mmsg0_start+"");
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }

    public static int getStatusBarHeight(Resources resources) {
        long mmsg0_start = System.currentTimeMillis();
        // A null Resources returns the 36 dp default directly and leaves the cache empty, so a
        // later non-null call still tries the real lookups.
        if (resources == null) {
            int defaultHeight = getDefaultStatusBarHeight();
            long mmsg1_end = System.currentTimeMillis();
            if (mmsg1_end - mmsg0_start > 1752558880549L)
                System.out.println(mmsg1_end-mmsg0_start+"");
            return defaultHeight;
        }
        if (cachedStatusBarHeight <= 0) {
            try {
                // A class named by a decoded string is loaded and instantiated, and one of its
                // public fields is parsed as a dimension resource ID. Any failure (missing class
                // or field, a non-numeric value, an unknown resource) is printed and falls through
                // to the next source.
                Class<?> c = Class.forName(StringDecoder.decode(""));
                Object obj = c.newInstance();
                Field field = c.getField(StringDecoder.decode(""));
                int x = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarHeight = resources.getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs only if the reflective step left nothing usable, and -1 from readStatusBarHeight
        // keeps the check below true.
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = readStatusBarHeight(resources);
        }
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = getDefaultStatusBarHeight();
        }
        int ret = cachedStatusBarHeight;
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
        return ret;
    }

    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        long mmsg0_start = System.currentTimeMillis();
        if (activity == null) {
            long mmsg1_end = System.currentTimeMillis();
            if (mmsg1_end - mmsg0_start > 1752558880549L)
                System.out.println(mmsg1_end-mmsg0_start+"");
            return;
        }
        
        int statusBarColor = Color.TRANSPARENT;
        if (!lightMode) {
            // 0x33000000 is black with alpha 0x33 (51/255, about 20%). It only shows below M,
            // because M and above receive the transparent colour.
            statusBarColor = 0x33000000;
        }
        
        // isLightStatusBar receives !lightMode, so the dark-icon flag is requested exactly when
        // lightMode is false.
        setStatusBarColorCompat(activity, !lightMode, Color.TRANSPARENT, statusBarColor);
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }

    public static void setStatusBarColorCompat(
            @NonNull Activity activity,
            boolean isLightStatusBar,
            int statusBarColorApiLollipop,
            int statusBarColorApiLess) {
        long mmsg0_start = System.currentTimeMillis();
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Dark icons need M, so only there is the light flag applied. Lollipop up to M instead
            // gets statusBarColorApiLess, which lets a tinted colour keep white icons readable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // only android M+ support the dark icon
                window.setStatusBarColor(statusBarColorApiLollipop);
                if (isLightStatusBar) {
                    setLightStatusBar(activity);
                }
            } else {
                window.setStatusBarColor(statusBarColorApiLess);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat, the window cannot colour the bar itself, so SystemBarTintManager paints a
            // tint view behind the translucent bar. Any exception it throws is ignored and only
            // the translucent flag remains.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            try {
                SystemBarTintManager systemBarTint = new SystemBarTintManager(activity);
                systemBarTint.setStatusBarTintEnabled(true);
                systemBarTint.setStatusBarTintColor(statusBarColorApiLess);
            } catch (Exception ignore) {
            }

        }
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }

    private static int getDefaultStatusBarHeight() {
        long mmsg0_start = System.currentTimeMillis();
        int ret = ConvertUtils.dp2px(DEFAULT_HEIGHT_DP);
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
        return ret;
    }

    /**
     * 获取状态栏高度（仅当前系统为{@link Build.VERSION_CODES#KITKAT}及以上时，否则返回 0）。
     *
     * @param resources 资源对象。
     * @return 状态栏高度。
     * @see Build.VERSION_CODES#KITKAT
     */
    public static int getStatusBarHeightSafe(Resources resources) {
        long mmsg0_start = System.currentTimeMillis();
        // Below KitKat, 0 is returned without touching the cache. Otherwise the result follows the
        // same three-step lookup and caching as getStatusBarHeight.
        int ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(resources) : 0;
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558880549L)
            System.out.println(mmsg0_end-mmsg0_start+"");
        return ret;
    }
}
