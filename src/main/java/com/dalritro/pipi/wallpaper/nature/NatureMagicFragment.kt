/*
 * Hosts a single NatureMagicItemFragment in flContainer, built from a category whose code comes
 * from TextCodec.decode.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.TextCodec

class NatureMagicFragment: BaseFragment() {

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun prepareViews() {
        super.prepareViews()
    }

    override fun initListeners() {
        super.initListeners()
    }

    override fun setupViews() {
        super.setupViews()
        // Using replace instead of add leaves only one child in flContainer, even if setupViews
        // runs again.
        childFragmentManager.beginTransaction().replace(R.id.flContainer, NatureMagicItemFragment.newInstance(CategoryBean().apply {
            code = TextCodec.decode("")
        })).commit()
    }

    override fun bindEvents() {
        super.bindEvents()
    }

    override fun loadInitialData() {
        super.loadInitialData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_magic_nature
}
