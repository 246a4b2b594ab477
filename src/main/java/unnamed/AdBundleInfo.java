/*
 * Reads five ad display values from an Android Bundle once, at construction, and exposes them
 * through read-only getters. The Bundle keys come from TextCodec.decode, so a producer must store
 * the values under the same decoded keys for them to be found.
 */
package unnamed;

import android.os.Bundle;

public class AdBundleInfo {
    private int adType;
    private String title;
    private String url;
    private int width;
    private float ratio;

    /**
     * Each field is read once. A missing key leaves Bundle's defaults: 0 for int, 0.0f for float
     * and null for String. A null bundle throws NullPointerException on the first read.
     */
    public AdBundleInfo(Bundle bundle) {
        this.adType = bundle.getInt(TextCodec.decode(""));
        this.title = bundle.getString(TextCodec.decode(""));
        this.url = bundle.getString(TextCodec.decode(""));
        this.width = bundle.getInt(TextCodec.decode(""));
        this.ratio = bundle.getFloat(TextCodec.decode(""));
    }

    /**
     * Getters return the value captured by the constructor. No method in the class writes the
     * fields afterwards, so repeated calls give the same result.
     */
    public int getWidth() {
        long pauseStart = System.currentTimeMillis();
        int result = width;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558880921L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public int getAdType() {
        long pauseStart = System.currentTimeMillis();
        int result = adType;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558880921L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public float getRatio() {
        long pauseStart = System.currentTimeMillis();
        float result = ratio;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558880921L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public String getUrl() {
        long pauseStart = System.currentTimeMillis();
        String result = url;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558880921L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public String getTitle() {
        long pauseStart = System.currentTimeMillis();
        String result = title;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558880921L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
