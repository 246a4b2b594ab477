package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects;

/**
 * The 4D renderer's settings: the display quality DisplayQualityHelper picks for the screen density.
 */
public class SettingsObject {

    private int quality = 2;

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
