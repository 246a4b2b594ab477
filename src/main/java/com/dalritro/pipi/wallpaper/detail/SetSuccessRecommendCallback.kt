/*
 * Handles a click on a recommended item for the given SetSuccessScene. It logs the item's execId,
 * then reports an analytics event labelled according to the recommendation type. Finally it passes
 * the click to the reward-ad helper, with a ClickItemCallback as the follow-up.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsTracker
import unnamed.ClickItemCallback
import unnamed.RecommendClickListener
import unnamed.TextCodec

class SetSuccessRecommendCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene
) : RecommendClickListener {

    override fun onRecommendClick(bean: BaseBean, type: String) {
        Tag.log(TextCodec.decode("") + bean.execId)
        // Maps the clicked recommendation type to the label reported with the click
        val from = when (type) {
            TextCodec.decode("") -> {
                TextCodec.decode("")
            }
            TextCodec.decode("") -> {
                TextCodec.decode("")
            }
            TextCodec.decode("") -> {
                TextCodec.decode("")
            }
            TextCodec.decode("") -> {
                TextCodec.decode("")
            }
            else -> ""
        }
        // Tracking runs before the ad helper is called, so the click is counted whatever the ad
        // flow then does.
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode(""),
                from, bean.execId
            )
        )
        // ClickItemCallback gets the same activity, bean, scene and type that reached this
        // listener, so it can act on the clicked item.
        WallPaperModuleHelper.showRewardAdFor(
            activity,
            scene,
            type,
            ClickItemCallback(activity, bean, scene, type)
        )
    }

}
