/*
 * Activity that lists the pets a user can pick, in a three-column grid. initObservers registers
 * with EventBus and binds this view to the PetLoader, and initData calls requestPetList, which
 * shows a progress bar and asks the loader to fetch. Results come back through showPetList, which
 * fills the adapter, or through onError, which reveals the no-network panel. Tapping that panel
 * retries with a debounce, and tapping an item hands it to PetManager.requestAndAddPet.
 * UpdateMyPet events redraw every row so the in-use markers follow PetManager.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_my_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.MyPetView
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.TextCodec
import unnamed.UpdateMyPet

// 可用的宠物列表
class MyPetAct : BaseActivity(), MyPetView {

  var adapter = MyPetAdapter()
  var presenter = PetLoader()

  /**
   * 页面点击事件
   */
  // 点击返回按钮
  private fun onBackClick(view: View) {
    finish()
  }

  // 点击item
  private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Reads from the activity's MyPetAdapter field rather than the lambda's adapter parameter, so
    // position indexes the list set in showPetList.
    var item = this.adapter.data[position]
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), item.wallpaperName.toString()))
    PetManager.requestAndAddPet(this, item)
  }

  // 点击重新加载
  private fun onNoNetClick(view: View) {
    // Ignores repeat taps on the panel within 1000 ms, so a fast double tap starts only one
    // reload.
    if (DebouncingUtils.isValid(clNoNetRoot, 1000))
      requestPetList()
  }

  /**
   * 覆写系统方法
   */
  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the register in initObservers, so EventBus stops delivering events to a destroyed
    // activity and stops holding a reference to it.
    EventBus.getDefault().unregister(this)
  }

  /**
   * Runs on the main thread because it touches the adapter, and it redraws every row so each row's
   * in-use check rereads PetManager.pets.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(updateMyPet: UpdateMyPet) {
    adapter.notifyDataSetChanged()
  }

  override fun onStart() {
    super.onStart()
    AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))
  }

  override fun initView() {
    super.initView()
    rcvMyPetList.layoutManager = GridLayoutManager(this, 3)
    rcvMyPetList.adapter  = adapter
  }

  /**
   * 显示宠物列表
   * @param [list]
   */
  override fun showPetList(list: ArrayList<PetBean>) {
    AppConfigHelper.hideProgressBar()
    // Hides the no-network panel that an earlier onError may have shown before a retry succeeded.
    clNoNetRoot.visibility = View.GONE
    adapter.setList(list)
  }

  override fun setupListeners() {
    super.setupListeners()
    imgClose.setOnClickListener { onBackClick(it) }
    adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
    clNoNetRoot.setOnClickListener { onNoNetClick(it) }
  }

  override fun requestPetList() {
    super.requestPetList()
    AppConfigHelper.showProgressBar()
    presenter.loadPetList()
  }

  override fun onError(position: Int) {
    // The position argument is unused, so every failure hides the progress bar and shows the retry
    // panel.
    AppConfigHelper.hideProgressBar()
    clNoNetRoot.visibility = View.VISIBLE
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_my_pet
  }

  override fun initObservers() {
    super.initObservers()
    EventBus.getDefault().register(this)
    presenter.withPetListView(this)
  }

  override fun initData() = requestPetList()
}
