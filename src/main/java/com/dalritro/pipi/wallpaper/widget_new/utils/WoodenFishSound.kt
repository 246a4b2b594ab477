/*
 * Pairs each wooden-fish sound's saved name with its raw audio resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 木鱼音效
 */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp("crisp", R.raw.woodenfish_crisp),
    Deep("deep", R.raw.woodenfish_deep);
}
