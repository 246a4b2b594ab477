/*
 * Shows a magic list in the make-history screen only once a magic detail bean is known.
 * initListeners asks the home presenter for that detail when none is stored. setMagicDetail stores
 * the detail and loads the current page. onDataLoaded copies that bean's element group onto every
 * loaded item before passing the list up. Detail load failures go to the list's error handling.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import unnamed.MagicDetailView

class MakeHistoryMagicFragment : MagicItemFragment(), MagicDetailView {
    private var homePresenter = HomePresenter(this)
    private var magicBean: com.dalritro.pipi.wallpaper.home.bean.MagicBean? = null
    override fun prepareViews() {
        super.prepareViews()
        homePresenter.attachMagicDetailView(this)
    }

    override fun setMagicDetail(bean: com.dalritro.pipi.wallpaper.home.bean.MagicBean?) {
        this.magicBean = bean
        presenter.loadMagicList(page)
    }

    override fun initListeners() {
        // Once a detail is stored, calls go straight to the list; otherwise the list waits until
        // setMagicDetail receives the detail.
        if (magicBean != null) {
            presenter.loadMagicList(page)
        }else{
            homePresenter.loadMagicDetail()
        }
    }

    override fun onDataLoaded(list: ArrayList<com.dalritro.pipi.wallpaper.home.bean.MagicBean>) {
        val list1 = arrayListOf<com.dalritro.pipi.wallpaper.home.bean.MagicBean>()
        // Every loaded item takes the element group of the current magic bean
        list.forEach {
            it.elementGroup = magicBean!!.elementGroup
            list1.add(it)
        }
        super.onDataLoaded(list1)
    }



    // 加载制作记录的详情失败：按列表加载失败处理
    override fun onValue(i: Int) {
        onLoadError(i)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
