/*
 * A full-screen popup with a close button and a confirm button. Confirm plays a reward ad through
 * NewUserGiftManage, passing the layout's loading view. When the ad's callback runs, the popup
 * closes and the free double-setup reward dialog opens.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

/** Offers to double the new user's free sets for one more reward video. */
class NewUserDoubleRewardDialog(private val activity: Activity) : BaseFullScreenPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_new_user_double_reward

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        findViewById<View>(R.id.confirm).setOnClickListener {
            NewUserGiftManage.showRewardAd(activity, "new_user_double_reward", "new_user_double_reward", findViewById(R.id.loadingView)) {
                dismiss()
                NewUserGiftManage.showRewardDialog(activity, RewardType.freeDoubleSetup)
            }
        }
    }
}
