/*
 * Hosts the avatar screen: the activity inflates its layout and, in initView, places a new
 * AvatarFragment inside the container view.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import dev.utils.R

class AvatarAct: BaseActivity() {
    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.activity_avatar_personalized
    }

    override fun initView() {
        super.initView()
        // Uses commitAllowingStateLoss, so the add is not rejected if the activity state has
        // already been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, AvatarFragment())
            .commitAllowingStateLoss()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AvatarAct::class.java))
        }
    }
}
