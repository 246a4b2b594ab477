package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Plays the list item's show effect the first time an item is shown in a list; afterwards the effect stays hidden. */
object ListShowEffectHelper {

    private val shown = HashSet<String>()

    fun showEffect(view: LottieAnimationView, item: BaseBean) {
        if (shown.add(item.execId)) {
            view.visibility = View.VISIBLE
            view.playAnimation()
        } else {
            view.cancelAnimation()
            view.visibility = View.GONE
        }
    }
}
