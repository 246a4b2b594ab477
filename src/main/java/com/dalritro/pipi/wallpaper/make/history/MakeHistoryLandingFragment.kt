/*
 * Shows a landing list inside the history tabs and acts as the LandingView of the inherited
 * presenter. Loading takes two steps: without a stored LandingBean it requests the detail first,
 * and setLanding then stores the bean and requests the list page. onDataLoaded copies the stored
 * bean's elementGroup onto every loaded item before it hands them to the base fragment.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.util.Log
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import unnamed.LandingView
import unnamed.TextCodec

class MakeHistoryLandingFragment : LandingItemFragment(), LandingView {

    private var currentBean: LandingBean? = null
    override fun prepareViews() {
        super.prepareViews()
        presenter.attachLandingView(this)
    }

    override fun onDataLoaded(data: ArrayList<LandingBean>) {
        Log.e(TextCodec.decode(""), TextCodec.decode(""))
        val resultList = ArrayList<LandingBean>()
        data.forEach {
            // currentBean!! throws if list data arrives before setLanding has stored a bean.
            it.elementGroup = currentBean!!.elementGroup
            resultList.add(it)
        }
        Log.e(TextCodec.decode(""), TextCodec.decode(""))
        super.onDataLoaded(resultList)
    }

    override fun setLanding(bean: LandingBean) {
        currentBean = bean
        presenter.loadLandingList(page)
    }

    override fun initListeners() {
        if (currentBean != null) {
            presenter.loadLandingList(page)
        } else {
            presenter.loadLandingDetail()
        }
    }

    // 加载制作记录的详情失败：按列表加载失败处理
    override fun onValue(i: Int) {
        onLoadError(i)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
