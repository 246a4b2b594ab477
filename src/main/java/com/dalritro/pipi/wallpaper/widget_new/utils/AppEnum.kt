/*
 * Lists the twelve apps offered for quick start. Each entry carries the package name to launch,
 * the label shown to the user, and three icon resources: square, horizontal and vertical. The
 * three icon ids follow the same order and meaning as resId, horizontalResId and verticalResId in
 * the quick-start beans. values() returns the entries in the order declared here.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 快捷启动可选的应用：包名、名称与图标（方形、横向、纵向）
 */
enum class AppEnum(val appPackage: String, val appName: String, val resId: Int, val horizontalResId: Int, val verticalResId: Int) {
    /**
     * Arguments in order: package name, display name, square icon, horizontal icon, vertical icon.
     * Each entry's resources share a base name, with _h and _v suffixes for the horizontal and
     * vertical variants.
     */
    WEI_XIN("com.tencent.mm", "微信", R.mipmap.ic_quick_app_wei_xin, R.mipmap.ic_quick_app_wei_xin_h, R.mipmap.ic_quick_app_wei_xin_v),
    ZHI_FU_BAO("com.eg.android.AlipayGphone", "支付宝", R.mipmap.ic_quick_app_zhi_fu_bao, R.mipmap.ic_quick_app_zhi_fu_bao_h, R.mipmap.ic_quick_app_zhi_fu_bao_v),
    DOU_YIN("com.ss.android.ugc.aweme", "抖音", R.mipmap.ic_quick_app_dou_yin, R.mipmap.ic_quick_app_dou_yin_h, R.mipmap.ic_quick_app_dou_yin_v),
    KUAI_SHOU("com.smile.gifmaker", "快手", R.mipmap.ic_quick_app_kuai_shou, R.mipmap.ic_quick_app_kuai_shou_h, R.mipmap.ic_quick_app_kuai_shou_v),
    WANG_YI_YUN_YIN_YUE("com.netease.cloudmusic", "网易云音乐", R.mipmap.ic_quick_app_wang_yi_yun_yin_yue, R.mipmap.ic_quick_app_wang_yi_yun_yin_yue_h, R.mipmap.ic_quick_app_wang_yi_yun_yin_yue_v),
    QQ("com.tencent.mobileqq", "QQ", R.mipmap.ic_quick_app_qq, R.mipmap.ic_quick_app_qq_h, R.mipmap.ic_quick_app_qq_v),
    QQ_YIN_YUE("com.tencent.qqmusic", "QQ音乐", R.mipmap.ic_quick_app_qq_yin_yue, R.mipmap.ic_quick_app_qq_yin_yue_h, R.mipmap.ic_quick_app_qq_yin_yue_v),
    WEI_BO("com.sina.weibo", "微博", R.mipmap.ic_quick_app_wei_bo, R.mipmap.ic_quick_app_wei_bo_h, R.mipmap.ic_quick_app_wei_bo_v),
    TAO_BAO("com.taobao.taobao", "淘宝", R.mipmap.ic_quick_app_tao_bao, R.mipmap.ic_quick_app_tao_bao_h, R.mipmap.ic_quick_app_tao_bao_v),
    E_LE_ME("me.ele", "饿了么", R.mipmap.ic_quick_app_e_le_me, R.mipmap.ic_quick_app_e_le_me_h, R.mipmap.ic_quick_app_e_le_me_v),
    MEI_TUAN("com.sankuai.meituan", "美团", R.mipmap.ic_quick_app_mei_tuan, R.mipmap.ic_quick_app_mei_tuan_h, R.mipmap.ic_quick_app_mei_tuan_v),
    /**
     * The semicolon ends the entry list, and the enum declares no further members.
     */
    XIAO_HONG_SHU("com.xingin.xhs", "小红书", R.mipmap.ic_quick_app_xiao_hong_shu, R.mipmap.ic_quick_app_xiao_hong_shu_h, R.mipmap.ic_quick_app_xiao_hong_shu_v);
}
