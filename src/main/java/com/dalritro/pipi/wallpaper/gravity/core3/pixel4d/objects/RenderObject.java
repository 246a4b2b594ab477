/*
 * Holds one theme's render settings as a serializable record: version, source, zoom-animation
 * flag, depth, gyro coefficients, an extra string, and the theme name and description. The
 * no-argument and string constructors start gyro at three preset values. The JSON constructor
 * fills each field from a key produced by TextCodec.decode. toString joins most fields after
 * decoded labels.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TextCodec;

/**
 * 2D4D渲染记录类
 */
public class RenderObject implements Serializable {

    /**
     * A fixed serialization id means deserializing stored instances does not rely on the id Java
     * would otherwise compute from the class shape.
     */
    public static final long serialVersionUID = 3741669080426329793L;
    public int mVersion;
    public String getFrom;
    /**
     * The true default holds only for the plain constructors, because the JSON constructor
     * overwrites it and optBoolean yields false for a missing key.
     */
    public boolean allowZoomAnimation = true;
    public boolean original;
    public boolean mb;
    public boolean fm;
    public int depth;
    /**
     * The JSON constructor does not set the three preset values, so gyro stays null there when the
     * array key is absent.
     */
    public float[] gyro;
    public String ex;
    public String themeName = TextCodec.decode("");
    public String themeDesc = TextCodec.decode("");
    public RenderObject(String ex) {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        this.ex = null;
        this.ex = ex;
    }
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(TextCodec.decode("")).append(themeName).append("'").append(TextCodec.decode("")).append(themeDesc).append("'").append(TextCodec.decode("")).append(getFrom).append("'").append(TextCodec.decode("")).append(allowZoomAnimation).append(TextCodec.decode("")).append(Arrays.toString(gyro)).append(TextCodec.decode("")).append(ex).append("'").append(TextCodec.decode("")).append(mVersion).append(TextCodec.decode("")).append(mb).append(TextCodec.decode("")).append(fm).append("}");
        return builder.toString();
    }
    public RenderObject() {
        gyro = new float[]{0.4f, 0.2f, 0.05f};
        ex = null;
    }
    /**
     * Each opt call returns a default for a missing key (false, 0 or an empty string) instead of
     * throwing. original and depth are read here but toString leaves them out.
     */
    public RenderObject(JSONObject object) {
        original = object.optBoolean(TextCodec.decode(""));
        allowZoomAnimation = object.optBoolean(TextCodec.decode(""));
        depth = object.optInt(TextCodec.decode(""));
        ex = object.optString(TextCodec.decode(""));
        fm = object.optBoolean(TextCodec.decode(""));
        getFrom = object.optString(TextCodec.decode(""));
        final JSONArray array = object.optJSONArray(TextCodec.decode(""));
        if (array != null) {
            // The array takes the JSON length, so gyro can hold more or fewer than three entries,
            // and optDouble gives NaN for an entry that is not a number.
            gyro = new float[array.length()];
            for (int i = 0; i < array.length(); ++i) {
                gyro[i] = (float) array.optDouble(i);
            }
        }
        mVersion = object.optInt(TextCodec.decode(""));
        mb = object.optBoolean(TextCodec.decode(""));
        themeDesc = object.optString(TextCodec.decode(""));
        themeName = object.optString(TextCodec.decode(""));
    }
}
