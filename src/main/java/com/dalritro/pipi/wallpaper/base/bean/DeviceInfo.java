package com.dalritro.pipi.wallpaper.base.bean;

/** The server's answer to the user-info request: the user and the switches that go with it. */
public class DeviceInfo {
    private DevicesUserInfo userInfo;
    private String vipDoc;
    private int popVipWindows;
    private int qqWxSkinAB = 1;
    private int firstStartAdPositionAB;
    private int popAdForSlideHomeList;
    private Integer taskAB;

    public DevicesUserInfo getUserInfo() { return userInfo; }
    public String getVipDoc() { return vipDoc; }
    public int getPopVipWindows() { return popVipWindows; }
    public int getQqWxSkinAB() { return qqWxSkinAB; }
    public int getFirstStartAdPositionAB() { return firstStartAdPositionAB; }
    public int isPopAdForSlideHomeList() { return popAdForSlideHomeList; }
    public Integer getTaskAB() { return taskAB; }
}
