/*
 * Hosts an AvatarFragment in flContainer. replace swaps out any fragment already there, so
 * repeated setupViews calls do not stack copies.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment

/**
 * 自然皮肤下的头像tab：承载头像页
 */
class NatureAvatarFragment : BaseFragment() {

    override fun setupViews() {
        super.setupViews()
        childFragmentManager.beginTransaction().replace(R.id.flContainer, AvatarFragment()).commit()
    }

    override fun getLayoutId(): Int = R.layout.fragment_avatar_nature
}
