/*
 * Describes one 4D theme: where its layer files lie, which layers it includes and which of them
 * move in depth, plus catalog data such as name, keywords, category, version and cost. The JSON
 * constructor fills each field from the key of the same name and marks the theme installed. The
 * empty constructor keeps the defaults and NOT_INSTALLED.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A 4D theme: where its layer pictures lie (rootPath/themeFile) and which of its back, middle and front layers
 * are there and move in depth.
 */
public class ThemesListObject implements Serializable {

    public enum Status {
        NOT_INSTALLED,
        INSTALLED
    }

    public String rootPath = "";
    public int idx;
    public int category;
    public int mVersion;
    public long uploaded;
    public int tokensCost;
    public boolean payed;
    public boolean backIs4D;
    public boolean middleIs4D;
    public boolean frontIs4D;
    public boolean includedMiddle;
    public boolean includedFront;
    public String keywords = "";
    public String themeFile = "";
    public String themeInfo = "";
    public String themeName = "";
    public Status status = Status.NOT_INSTALLED;

    public ThemesListObject() {
    }

    /**
     * Missing keys give 0, false or an empty string through JSONObject's opt methods. rootPath
     * comes from the caller, not from the JSON.
     */
    public ThemesListObject(String rootPath, JSONObject object) {
        this.rootPath = rootPath;
        idx = object.optInt("idx");
        backIs4D = object.optBoolean("backIs4D");
        middleIs4D = object.optBoolean("middleIs4D");
        category = object.optInt("category");
        keywords = object.optString("keywords");
        mVersion = object.optInt("mVersion");
        uploaded = object.optLong("uploaded");
        includedFront = object.optBoolean("includedFront");
        includedMiddle = object.optBoolean("includedMiddle");
        frontIs4D = object.optBoolean("frontIs4D");
        payed = object.optBoolean("payed");
        themeFile = object.optString("themeFile");
        themeInfo = object.optString("themeInfo");
        themeName = object.optString("themeName");
        tokensCost = object.optInt("tokensCost");
        status = Status.INSTALLED;
    }
}
