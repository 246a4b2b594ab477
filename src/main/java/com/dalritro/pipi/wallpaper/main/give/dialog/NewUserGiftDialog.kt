/*
 * A full-screen popup for the new-user gift. On creation it marks the gift as shown, makes sure
 * the joined-user info is present, and fills the user count, the remaining sets and the barrage
 * from NewUserGiftManage. Confirm plays a reward ad and then opens the matching reward dialog.
 * Every dismissal clears the barrage and runs block.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.dalritro.pipi.wallpaper.main.give.ui.BarrageView

/**
 * The new user's gift: how many users joined (with their barrage) and how many sets are left; "get" plays a reward
 * video and hands out the reward (the week VIP once the task is completed).
 */
class NewUserGiftDialog(
    private val activity: Activity,
    private val source: TriggerSource,
    private val block: () -> Unit
) : BaseFullScreenPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_gift

    override fun onCreate() {
        super.onCreate()
        NewUserGiftManage.markGiftShown()
        NewUserGiftManage.ensureGiftUserInfo()
        findViewById<TextView>(R.id.tvGiftUserCount).text = NewUserGiftManage.getActivityUserCount().toString()
        val remaining = NewUserGiftManage.getRemainingNum()
        // A negative remaining count is shown as empty text instead of a number.
        findViewById<TextView>(R.id.tvGiftRemaining).text = if (remaining < 0) "" else remaining.toString()
        findViewById<BarrageView>(R.id.barrageView).setData(NewUserGiftManage.getActivityUserList())
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.confirm).setOnClickListener {
            // The trigger source's enum name, NewUserHome or FloatView, is passed with the ad
            // request.
            NewUserGiftManage.showRewardAd(
                activity,
                "new_user_gift",
                source.name,
                findViewById(R.id.loadingView),
                true
            ) { completed ->
                dismiss()
                // A completed task earns the week VIP; otherwise the first reward is shown.
                NewUserGiftManage.showRewardDialog(activity, if (completed) RewardType.weekVip else RewardType.firstReward)
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // block runs on every dismissal, whether the user closed the popup or the ad callback
        // dismissed it.
        findViewById<BarrageView>(R.id.barrageView).clearAll()
        block()
    }
}
