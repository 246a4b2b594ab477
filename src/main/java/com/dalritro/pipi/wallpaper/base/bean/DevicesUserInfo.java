/*
 * A data holder for the server's device user info. It has private fields with getters. It has
 * setters only for the VIP text and the A/B and pop-up switches, so those can change after
 * parsing. Nested classes hold the list of VIP memberships.
 */
package com.dalritro.pipi.wallpaper.base.bean;

import java.util.List;

/** The device user's info from the server, kept in the preferences: first day, sex, VIPs and the A/B switches. */
public class DevicesUserInfo {
    private boolean firstDay;
    private int sex;
    private int vip;
    /**
     * Starts empty rather than null.
     */
    private String vipDoc = "";
    private int popVipWindows;
    /**
     * Starts at 1 when the server sends no value.
     */
    private int qqWxSkinAB = 1;
    private int firstStartAdPositionAB;
    private int popAdForSlideHomeList;
    private WallpaperVipDto wallpaperVipDto;

    public boolean getFirstDay() { return firstDay; }
    public int getSex() { return sex; }
    public int getVip() { return vip; }
    public String getVipDoc() { return vipDoc; }
    public WallpaperVipDto getWallpaperVipDto() { return wallpaperVipDto; }
    public int getQqWxSkinAB() { return qqWxSkinAB; }
    /**
     * Returns the stored int, not a boolean.
     */
    public int isPopAdForSlideHomeList() { return popAdForSlideHomeList; }
    public void setVipDoc(String vipDoc) { this.vipDoc = vipDoc; }
    public void setPopVipWindows(int popVipWindows) { this.popVipWindows = popVipWindows; }
    public void setQqWxSkinAB(int qqWxSkinAB) { this.qqWxSkinAB = qqWxSkinAB; }
    public void setFirstStartAdPositionAB(int firstStartAdPositionAB) { this.firstStartAdPositionAB = firstStartAdPositionAB; }
    public void setPopAdForSlideHomeList(int popAdForSlideHomeList) { this.popAdForSlideHomeList = popAdForSlideHomeList; }

    /** The user's VIP memberships. */
    public static class WallpaperVipDto {
        private List<WallpaperVip> wallpaperVipList;

        /**
         * Null if the server sent no list.
         */
        public List<WallpaperVip> getWallpaperVipList() { return wallpaperVipList; }
    }

    /** One VIP membership: its type (1 basic, 2 premium, 3 super) and until when. */
    public static class WallpaperVip {
        private int vipType;
        private String vipDate;

        public int getVipType() { return vipType; }
        /**
         * The date text as the server sent it.
         */
        public String getVipDate() { return vipDate; }
    }
}
