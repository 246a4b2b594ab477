/*
 * Presets a ThemesListObject with fixed test values: installed, free, category 9, index 2122,
 * front and middle layers included and 4D, and the back layer not 4D.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

import unnamed.TextCodec;

/**
 * 2D4D 测试使用对象
 */
public class TestThemeObject extends ThemesListObject {

    public TestThemeObject() {
        super();
        backIs4D = false;
        category = 9;
        frontIs4D = true;
        idx = 2122;
        includedFront = true;
        includedMiddle = true;
        keywords = TextCodec.decode("");
        mVersion = 1;
        middleIs4D = true;
        payed = false;
        status = Status.INSTALLED;
        themeFile = TextCodec.decode("");
        themeInfo = TextCodec.decode("");
        themeName = TextCodec.decode("");
        tokensCost = 0;
        // The upload time is the moment of construction, so each instance carries a different
        // value.
        uploaded = System.currentTimeMillis();

    }

}
