/*
 * Shows the pet screen: a three-column grid of pets loaded page by page through a presenter, and a
 * preview area showing the one or two pets held by PetManager, with a switch that pauses or
 * resumes them. initView sets up the grid and draws the preview. initData asks the presenter for
 * the page in `page`, and onPetsLoaded fills the adapter and advances `page` after a full result,
 * so each load-more request fetches the next page. The activity registers with EventBus in
 * initObservers and unregisters in onDestroy, and each TagHolder3 event redraws the preview from
 * PetManager. Clicks report analytics events, then open other screens or change PetManager state.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileInputStream
import unnamed.AnalyticsTracker
import unnamed.PetDetailView
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.StringDecoder
import unnamed.TagHolder3

/**
 * 宠物主页
 */
class PetAct : BaseActivity(), PetDetailView {
    /**
     * Holds the switch state last drawn; onSwitchClick flips it, and refreshPets resets it from
     * PetManager.active.
     */
    var petEnabled = false
    /**
     * Next page to request, starting at 1; onPetsLoaded treats 1 as the first page and adds one
     * after each full result.
     */
    var page = 1
    /**
     * Also the threshold for more pages: a result with at least this many items keeps load-more
     * open.
     */
    var pageSize = 10
    /**
     * Built on first use with this activity as its PetDetailView, which receives onPetsLoaded.
     */
    private val presenter by lazy { PetLoader().withPetDetailView(this) }
    private val adapter = PetListAdapter()

    /**
     * 更新开关view状态
     */
    private fun updateSwitchView(isOpen: Boolean) {
        // Stored so the next click on the switch toggles from the state actually shown.
        this.petEnabled = isOpen
        val backgroundResId = if (isOpen) {
            R.mipmap.ic_switch_open_pet
        } else {
            R.mipmap.ic_switch_close_pet
        }
        findViewById<TextView>(R.id.cbPetSwitch).setBackgroundResource(backgroundResId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pet
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initObservers.
        EventBus.getDefault().unregister(this)
        // Stops the Lottie previews started by loadPreview when the screen is destroyed.
        findViewById<LottieAnimationView>(R.id.imgSinglePet)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet1)?.cancelAnimation()
        findViewById<LottieAnimationView>(R.id.imgDoublePet2)?.cancelAnimation()
    }

    /**
     * MAIN delivery runs refreshPets on the UI thread, which it needs because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder3) {
        refreshPets()
    }

    override fun initView() {
        super.initView()
        // Three pets per row.
        findViewById<RecyclerView>(R.id.petList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.petList).adapter = adapter

        // The preview comes from PetManager's current pets and does not depend on the paged
        // request made in initData.
        refreshPets()
    }

    override fun initData() {
        super.initData()
        presenter.loadPetsPage(page, pageSize)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
        // Reruns initData with the current `page`. Because onPetsLoaded already moved `page` on
        // after a full result, this fetches the following page: after page 1 returns 10 items,
        // page is 2, so reaching the end requests page 2.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestFirstPage(this)
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        val act = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view -> onCloseClick(act, view) }
        findViewById<ImageView>(R.id.imgOpenPet).setOnClickListener { view -> onOpenPetClick(act, view) }
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(act, adapter, view, position) }
        findViewById<TextView>(R.id.cbPetSwitch).setOnClickListener { view -> onSwitchClick(act, view) }
    }

    override fun onPetsLoaded(pets: ArrayList<PetBean>) {
        // While `page` is still 1 the result replaces the list; later pages are appended.
        if (page == 1) {
            // 首页数据
            adapter.setList(pets)
            // The empty hint is set only when the first page comes back with no pets.
            if (pets.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvHint = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvHint.text = StringDecoder.decode("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            // 加载更多
            adapter.addData(pets)
        }

        // 返回数量不少于pageSize时认为还有下一页
        if (pets.size >= pageSize) {
            // With pageSize 10, a result of 10 items keeps paging and moves `page` on; a result of
            // 7 ends load-more and leaves `page` unchanged.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd() // 结束分页加载
        }
    }

    override fun onPageError(code: Int) {
    }

    private fun requestFirstPage(act: PetAct) {
        // Requests whatever `page` currently holds, not always page 1.
        act.initData()
    }

    // 开启暂停按钮回调
    private fun onSwitchClick(act: PetAct, view: View) {
        // The flag flips first, so the redraw and the branch below both see the new state.
        act.petEnabled = !act.petEnabled
        act.updateSwitchView(act.petEnabled)
        if (act.petEnabled) {
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.resumePets()  // 开启
        } else {
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            PetManager.pausePets()  // 关闭
        }
    }

    /**
     * 刷新宠物列表
     */
    private fun refreshPets() {
        // 刷新预览宠物
        findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.GONE
        val pvs = PetManager.pets
        // All three previews were hidden just above, so going from two pets to one or none leaves
        // no old view showing. Only counts of 1 and 2 show a preview; any other count shows none.
        when (pvs.size) {
            1 -> {
                findViewById<LottieAnimationView>(R.id.imgSinglePet).visibility = View.VISIBLE
                val pv = pvs[0]
                val imgPreview = findViewById<LottieAnimationView>(R.id.imgSinglePet)
                loadPreview(imgPreview, pv.bean)
            }
            2 -> {
                findViewById<LottieAnimationView>(R.id.imgDoublePet1).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.imgDoublePet2).visibility = View.VISIBLE
                var pv = pvs[0]
                var imgPreview = findViewById<LottieAnimationView>(R.id.imgDoublePet1)
                loadPreview(imgPreview, pv.bean)
                pv = pvs[1]
                imgPreview = findViewById<LottieAnimationView>(R.id.imgDoublePet2)
                loadPreview(imgPreview, pv.bean)
            }
        }
        // With no pets, the hint appears and the button uses the open image; otherwise the button
        // uses the manage image.
        if (pvs.size == 0) {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.img_open_pet)
        } else {
            findViewById<ConstraintLayout>(R.id.clNoPetHint).visibility = View.GONE
            findViewById<ImageView>(R.id.imgOpenPet).setImageResource(R.mipmap.button_manage_pet)
        }
        // The switch is re-synced from PetManager on every refresh, overwriting petEnabled.
        updateSwitchView(PetManager.active)
    }


    private fun onOpenPetClick(act: PetAct, view: View) {
        // With pets, this opens MyPetAct. With none, it opens the detail screen for the first
        // listed pet, and does nothing if the list has not loaded yet.
        if (PetManager.pets.size > 0) {
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            act.startActivity(Intent(act, MyPetAct::class.java))
        } else {
            AnalyticsTracker.track2(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            if (act.adapter.data.size > 0) {
                val bean = act.adapter.data[0]
                PetDetailAct.start(act, bean)
            }
        }
    }

    private fun onCloseClick(act: PetAct, view: View) {
        act.finish()
    }


    private fun onItemClick(
        act: PetAct,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The clicked position indexes this activity's adapter data, and that pet's wallpaperName
        // goes into the analytics parameters.
        val bean = act.adapter.data[position]
        AnalyticsTracker.track2(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                bean.wallpaperName.toString()
            )
        )
        PetDetailAct.start(act, bean)
    }

    private fun loadPreview(view: LottieAnimationView, bean: PetBean) {
        // Plays the LEFT_ANIM Lottie file when PetManager has it on disk, using its path as
        // Lottie's cache key; otherwise Glide loads the static previewImage into the same view.
        val file: File = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)
        if (file.exists()) {
            // Cancels whatever animation this reused view was playing before a new one is set.
            view.cancelAnimation()
            view.setAnimation(FileInputStream(file), file.absolutePath)
            view.playAnimation()
        } else {
            Glide.with(this).load(bean.previewImage).into(view)
        }
    }
}
