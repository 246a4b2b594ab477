package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.TextCodec;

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

    public ThemesListObject(String rootPath, JSONObject object) {
        this.rootPath = rootPath;
        idx = object.optInt(TextCodec.decode(""));
        backIs4D = object.optBoolean(TextCodec.decode(""));
        middleIs4D = object.optBoolean(TextCodec.decode(""));
        category = object.optInt(TextCodec.decode(""));
        keywords = object.optString(TextCodec.decode(""));
        mVersion = object.optInt(TextCodec.decode(""));
        uploaded = object.optLong(TextCodec.decode(""));
        includedFront = object.optBoolean(TextCodec.decode(""));
        includedMiddle = object.optBoolean(TextCodec.decode(""));
        frontIs4D = object.optBoolean(TextCodec.decode(""));
        payed = object.optBoolean(TextCodec.decode(""));
        themeFile = object.optString(TextCodec.decode(""));
        themeInfo = object.optString(TextCodec.decode(""));
        themeName = object.optString(TextCodec.decode(""));
        tokensCost = object.optInt(TextCodec.decode(""));
        status = Status.INSTALLED;
    }
}
