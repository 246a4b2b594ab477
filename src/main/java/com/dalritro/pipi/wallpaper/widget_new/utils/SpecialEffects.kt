/*
 * Names the desktop effects: each pairs the name kept in a widget's config and its animation
 * folder with the icon shown in the effect picker.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 桌面特效：effectName 为配置中保存的名称，folderName 为动画资源目录，resId 为选择列表中的图标
 */
enum class SpecialEffects(val effectName: String, val folderName: String, val resId: Int) {
    Buddha("buddha", "buddha", R.mipmap.ic_widget_effect_buddha),
    Knock_Woodenfish("knock_woodenfish", "knock_woodenfish", R.mipmap.ic_widget_effect_woodenfish),
    Purse("purse", "purse", R.mipmap.ic_widget_effect_purse),
    Cold("cold", "cold", R.mipmap.ic_widget_effect_cold),
    Hot("hot", "hot", R.mipmap.ic_widget_effect_hot);
}
