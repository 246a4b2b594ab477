/*
 * Shows a paged three-column grid of pets, each opening a detail screen, above a header that shows
 * the pets PetManager currently holds and an on/off switch. Pages come from a lazily created
 * PetLoader, which calls back into onPetsLoaded. Each load-more request re-enters initListeners to
 * fetch the page at currentPage. The header is rebuilt by refreshPetViews from PetManager state
 * whenever a PetStateEvent or TagHolder3 event arrives. EventBus registration happens in
 * prepareViews and is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_pet.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.PetDetailView
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PetStateEvent
import unnamed.TagHolder3
import unnamed.TextCodec

class PetFragment : BaseFragment(), PetDetailView{
    override fun getLayoutId(): Int {
        return R.layout.fragment_pet
    }
    /**
     * Next page to request; starts at 1 and only advances in onPetsLoaded after a full page
     * arrives.
     */
    var currentPage = 1
    var pageSize = 10

    /**
     * Local copy of the switch state; refreshPetViews resets it from PetManager.active, while taps
     * flip it without reading PetManager.
     */
    var switchOn = false

    private fun loadPetAnimation(petAnimView: LottieAnimationView, bean: PetBean) {
        // 优先使用本地动画文件
        val file = PetManager.getAnimFile(bean, PetAnimLottie.LEFT_ANIM)

        if (file.exists()) {
            // Stops any running animation before swapping the source; the absolute path serves as
            // Lottie's cache key for the stream.
            petAnimView.cancelAnimation()
            petAnimView.setAnimation(file.inputStream(), file.absolutePath)
            petAnimView.playAnimation()
        } else {
            // 没有动画文件时加载预览图
            Glide.with(this)
                .load(bean.previewImage)
                .into(petAnimView)
        }
    }

    override fun prepareViews() {
        super.prepareViews()
        // Registering here means a sticky PetStateEvent posted earlier is delivered at once to
        // onMessageEvent.
        EventBus.getDefault().register(this)
        // Every load-more trigger goes through initListeners, which requests page currentPage from
        // the presenter.
        petAdapter.loadMoreModule.setOnLoadMoreListener{
            initListeners()
        }
    }

    override fun setupViews() {
        super.setupViews()
        petList.layoutManager = GridLayoutManager(requireContext(),3)
        petList.adapter = petAdapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        petAdapter.setOnItemClickListener{ _, _, position ->
            val bean = petAdapter.data[position]
            // 埋点
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    bean.wallpaperName.toString()
                )
            )
            PetDetailAct.start(requireContext(), bean)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The first access creates the presenter bound to this view; results come back through
        // onPetsLoaded.
        presenter.loadPetsPage(currentPage,pageSize)
    }

    private var petAdapter = PetListAdapter()

    override fun bindEvents() {
        super.bindEvents()
        imgOpenPet.setOnClickListener {
            val pets = PetManager.pets
            // When PetManager already holds pets, the button opens the management screen and
            // returns early; otherwise it falls through to the first list entry.
            if (pets.size > 0) {
                // 埋点
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
                startActivity(Intent(requireContext(), MyPetAct::class.java))
                return@setOnClickListener
            }
            // 埋点
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            // 还没有宠物时，打开列表中第一个宠物的详情
            val data = petAdapter.data
            // If the list has not loaded yet or is empty, the tap does nothing beyond tracking.
            if (data.size > 0) {
                val bean = data[0]
                PetDetailAct.start(requireContext(), bean)
            }
        }

        cbPetSwitch.setOnClickListener {
            // Flips the local flag instead of reading PetManager.active, then applies the new
            // value to the icon and to PetManager.
            switchOn = !switchOn
            updateSwitchView(switchOn)
            if (switchOn) {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
                PetManager.resumePets()
            } else {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode("")
                    )
                )
                PetManager.pausePets()
            }
        }
    }

    override fun onPetsLoaded(list: ArrayList<PetBean>) {
        // Page 1 replaces the adapter contents and, when it is empty, installs an empty view with
        // a tips text; later pages are appended.
        if (currentPage == 1) {
            petAdapter.setNewData(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)

                // 设置tips文字描述
                val tvTips = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvTips.text = TextCodec.decode("")

                petAdapter.setEmptyView(emptyView)
            }
        } else {
            petAdapter.addData(list)
        }
        // A full page means more may follow: with pageSize 10, receiving 10 items moves
        // currentPage from 1 to 2, while receiving 7 marks the end of the list.
        if (list.size >= pageSize) {
            petAdapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            petAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Created on first use, so the view binding happens when the first page is requested.
     */
    private val presenter :PetLoader by lazy {
        // 实现 View 的参数绑定
        PetLoader().withPetDetailView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Null-safe calls guard against the views no longer being found at this point.
        imgSinglePet?.cancelAnimation()
        imgDoublePet1?.cancelAnimation()
        imgDoublePet2?.cancelAnimation()
    }

    @Subscribe(sticky =  true,threadMode = ThreadMode.MAIN)
    fun onMessageEvent(w : PetStateEvent){
        // Removing the sticky event keeps it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(w)
        refreshPetViews()
    }
    /**
     * Any TagHolder3 event triggers the same header refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(x : TagHolder3){
        refreshPetViews()
    }

    private fun updateSwitchView(on:Boolean){
        // Also stores the value, so calls from refreshPetViews keep switchOn in step with
        // PetManager.active.
        switchOn = on
        val switchRes = if (switchOn) {
            R.mipmap.ic_switch_open_pet
        } else {
            R.mipmap.ic_switch_close_pet
        }
        cbPetSwitch.setBackgroundResource(switchRes)
    }
    private fun refreshPetViews() {
        // 先全部隐藏
        imgSinglePet.visibility = View.GONE
        imgDoublePet1.visibility = View.GONE
        imgDoublePet2.visibility = View.GONE

        val presentPets = PetManager.pets

        // 根据指定的宠物数量来显示不同的宠物布局
        when (presentPets.size) {
            // Only counts of 1 and 2 have a layout; any other count leaves all three pet views
            // hidden.
            1 -> {
                imgSinglePet.visibility = View.VISIBLE
                loadPetAnimation(imgSinglePet, presentPets[0].bean)
            }
            2 -> {
                imgDoublePet1.visibility = View.VISIBLE
                imgDoublePet2.visibility = View.VISIBLE
                loadPetAnimation(imgDoublePet1, presentPets[0].bean)
                loadPetAnimation(imgDoublePet2, presentPets[1].bean)
            }
        }

        // The hint and the button image follow whether PetManager holds any pet, matching the two
        // branches of imgOpenPet's click handler.
        if (presentPets.size == 0) {
            clNoPetHint.visibility = View.VISIBLE
            imgOpenPet.setImageResource(R.mipmap.img_open_pet)
        } else {
            clNoPetHint.visibility = View.GONE
            imgOpenPet.setImageResource(R.mipmap.button_manage_pet)
        }

        // 宠物开关
        updateSwitchView(PetManager.active)
    }

    /**
     * Left empty; paging is driven by the adapter's load-more listener instead.
     */
    override fun onLoadMore(method: Int) {

    }
}
