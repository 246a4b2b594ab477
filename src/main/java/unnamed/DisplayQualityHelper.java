/*
 * Picks a rendering quality level from the screen density and writes it into the shared settings
 * object from SettingsHolder. getDensityDpi reads the default display's metrics, and adjustQuality
 * maps that density to a level of 1 or 2.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

/**
 * 显示质量调节帮助类，根据设备实际情况调节
 */
public class DisplayQualityHelper {

    /**
     * The cast requires the service returned for the decoded name to be a WindowManager, or a
     * ClassCastException is thrown.
     */
    public static int getDensityDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public static void adjustQuality(Context context){
        int densityDpi = getDensityDpi(context);
        SettingsObject settings = SettingsHolder.getSettings();
        // Only 120 and 160 dpi get level 1; 240, 320 and every other density, for example 480,
        // fall through to level 2.
        if (densityDpi == 120){ // LDPI
            settings.setQuality(1);
        }else if (densityDpi == 160){ // MDPI
            settings.setQuality(1);
        }else if (densityDpi == 240){ // HDPI
            settings.setQuality(2);
        }else if (densityDpi == 320){ // XHDPI
            settings.setQuality(2);
        }else{
            settings.setQuality(2);
        }
    }
}
