/*
 * Shows a full-screen reward popup for a new user, with content chosen by rewardType, and settles
 * the reward when it closes. onCreate records an exposure event, fills the views for the type and
 * wires the buttons. Both buttons end in dismiss. dismiss records a close event, then either
 * closes the floating gift view for weekVip or adds rewardAmount to the set count for any other
 * type.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 新用户奖励弹窗
 */
class NewUserRewardDialog(
    var mContext: Activity,
    var rewardType: RewardType
) : BaseFullScreenPopupView(mContext) {

    /**
     * Set-count reward granted on dismiss; it stays 1 unless bindRewardText replaces it with 2 or
     * 3.
     */
    private var rewardAmount = 1
    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_reward

    override fun onCreate() {
        //曝光埋点
        trackEvent("", TextCodec.decode(""))
        // 根据奖励类型显示不同内容
        when (rewardType) {
            RewardType.weekVip -> showWeekVipReward()
            RewardType.firstReward, RewardType.freeSetup -> setupFreeReward()
            // Only this branch randomises the amount, so firstReward and freeSetup grant the
            // default 1.
            RewardType.freeDoubleSetup -> bindRewardText()
            else -> {}
        }
        bindClickListeners()
    }

    private fun setupFreeReward() {
        // 免费奖励沿用布局中的默认内容
    }

    private fun bindRewardText() {
        rewardAmount = randomRewardAmount()
        findViewById<TextView>(R.id.rewardTitle).text =
            rewardAmount.toString() + TextCodec.decode("")
        findViewById<TextView>(R.id.rewardDetail).text =
            TextCodec.decode("") + rewardAmount
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        // Confirm records its own click event, and dismiss then records the close event as well,
        // so one confirm tap produces two events.
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener {
            trackEvent(TextCodec.decode(""))
            dismiss()
        }
    }

    private fun randomRewardAmount(): Int {
        // nextInt(2) yields 0 or 1, so the result is 2 or 3.
        return Random().nextInt(2) + 2
    }

    private fun showWeekVipReward() {
        findViewById<TextView>(R.id.rewardTitle).text = TextCodec.decode("")
        findViewById<TextView>(R.id.rewardDetail).text = TextCodec.decode("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun trackEvent(event_name: String, block_id: String = TextCodec.decode("")) {
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), event_name, block_id, rewardType.detail.toString()))
    }

    override fun dismiss() {
        trackEvent(TextCodec.decode(""))
        // Every type other than weekVip takes the else branch and receives rewardAmount, including
        // types that onCreate leaves unhandled.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.dismissFloatView()
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), "", TextCodec.decode("")))
        } else {
            WallPaperModuleHelper.addSetCount(rewardAmount)
        }
        super.dismiss()
    }
}
