/*
 * Hosts one ThemeItemFragment in flContainer, created in setupViews with a ThemeTabBean whose code
 * is set from TextCodec.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.TextCodec

class NatureThemeFragment : BaseFragment() {


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun prepareViews() {
        super.prepareViews()

    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun setupViews() {
        super.setupViews()
        // replace swaps any child already in flContainer rather than stacking a second one.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.flContainer, ThemeItemFragment().apply {
                tabBean = (ThemeTabBean().apply {
                    code = TextCodec.decode("")
                })
            }).commit()
    }

    override fun bindEvents() {
        super.bindEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
