/*
 * Builds the "mine" tab: shows the user's name, avatar and VIP text, and turns taps on its rows
 * into analytics events, screen launches, a login dialog or external links. Stored login info is
 * bound once the views are ready. The fragment then registers with EventBus, and its handlers
 * redraw the header when login or VIP state changes. A login event also writes the session to
 * SharedPreferences as JSON. A logout event clears that entry and the in-memory login, then
 * restores the default avatar and name. Registration starts in prepareViews and ends only in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.LinkOpener
import unnamed.MineMessageEvent
import unnamed.SessionConfig
import unnamed.TextCodec
import unnamed.UserVipInfo
import unnamed.ViewHost
import unnamed.VipRouter

class MineFragment : BaseFragment(), ViewHost {
    override fun getLayoutId(): Int{ return R.layout.layout_fragment_mine }

    override fun prepareViews() {
        super.prepareViews()
        // The header is bound from the cached login before EventBus registration, so a later login
        // or logout event overwrites this first binding.
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    override fun onVisible() {
        super.onVisible()
        
        // This runs on each onVisible call, so returning to the tab logs another event.
        AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")))

    }

    override fun initListeners() {
        super.initListeners()
        // The request's result is not used here.
        AppConfigHelper.requestUserInfo()
    }

    override fun setupViews() {
        super.setupViews()
        // The desk icon shows only when the ad config exists and customerSwitch is exactly 1. A
        // null config or any other value, such as 0 or 2, hides it.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if (AdManager.getAdConfig()?.customerSwitch == 1){
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // When login info already exists, a tap on the group does nothing; the dialog opens only
        // for a user without one.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            if (!AppConfigHelper.hasLoginInfo()){

                AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))

                DialogFactory.DialogBuilder(requireContext()).setDialog(LoginDialog(requireContext())).show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // Type 1 and type 3 below open the same list screen and differ only in the title extra
            // that buildWallPaperListIntent picks.
            startActivity(buildWallPaperListIntent(1))
        }
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener {

            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))

            startActivity(buildWallPaperListIntent(3))
        }
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener {
            // Unlike the other handlers, this skips the launch when the fragment has no context
            // instead of throwing.
            context?.let { startActivity(Intent(it, MyAttentionSubjectAct::class.java)) }
        }
        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            // The EventHelper carries the source page name into the VIP flow.
            VipRouter.navigateToVip(requireContext(), EventHelper().apply {
                fromPage = TextCodec.decode("")
            })
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener {

            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {

            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))

            // This row and the two below differ only in the LinkType handed to LinkOpener.
            LinkOpener.navigate(requireActivity(), LinkType.QQ_GROUP)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener {

            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))

            LinkOpener.navigate(requireActivity(), LinkType.DOU_YIN)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener {
            LinkOpener.navigate(requireActivity(), LinkType.KUAI_SHOU)
        }
        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener {
            DeskAct.launch(requireContext())
        }
    }

    /**
     * 跳转壁纸列表
     */
    private fun buildWallPaperListIntent(currentType: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Each of the values 0 to 3 has its own title, and any other value falls to the else
        // branch. For example, an argument of 3 stores branch 3's title under the single extra
        // key.
        val title = when (currentType) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else-> TextCodec.decode("")
        }
        intent.putExtra(TextCodec.decode(""),title)
        return intent
    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        // With no stored login, nothing is bound and the layout's own defaults stay on screen.
        AppConfigHelper.loginInfo()?.let {
            bindUserInfo(it)
        }
    }

    private fun bindUserInfo(loginInfo: SessionConfig?){
        // A missing session or snapshot yields an empty name rather than null, so the TextView is
        // always overwritten.
        val name: String = loginInfo?.snapshot?.alias ?: ""
        // The avatar URL is read from the snapshot's title field.
        val picUrl: String? = loginInfo?.snapshot?.title
        requireView().findViewById<TextView>(R.id.tvMineName).text = name
        // With no URL, the avatar is left as it was, so a previous user's picture can remain.
        picUrl?.let {
            Glide.with(requireContext()).load(it).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * 展示默认用户信息
     */
    private fun showDefaultUserInfo() {
        // Glide is tied to the fragment here, while bindUserInfo ties it to the context.
        Glide.with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = TextCodec.decode("")
    }

    /**
     * Both EventBus handlers in this class run on the main thread because they touch views.
     * requireView() throws if an event arrives when no view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(item: ItemState) {
        // A true flag means a session arrived: it is shown, logged and persisted as JSON. A false
        // flag clears the session.
        if (item.flag) {
            item.payloadRef.let {
                bindUserInfo(it)
                val payload: String = GsonUtils.toJson(it)
                Tag.log(TextCodec.decode("") + payload)
                SPUtils.getInstance().put(TextCodec.decode(""), payload)
            }
        } else {
            //设置用户信息为null
            AppConfigHelper.setLoginInfo(null)
            SPUtils.getInstance().remove(TextCodec.decode(""))
            showDefaultUserInfo()
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * VIP 身份更新提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        // An event without userInfo leaves both VIP texts unchanged.
        event.userInfo?.let {
            // A vip value of 0 gets fixed texts. Any other value, including negatives, shows the
            // server-supplied vipDoc.
            if (it.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = TextCodec.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = TextCodec.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = it.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = TextCodec.decode("")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MineMessageEvent){

    }

    override fun onStatusChanged(type: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, not in onDestroyView, keeps events arriving between the two calls.
        EventBus.getDefault().unregister(this)
    }
}
