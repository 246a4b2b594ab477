/*
 * Shows the user's profile page: name and avatar, VIP status, a case number, and entries that open
 * login, settings, VIP, app switch and customer service. prepareViews restores a user saved as
 * JSON in SPUtils, passes it to AppConfigHelper, fills the header and registers with EventBus.
 * initListeners then asks AppConfigHelper for user info. ItemState and UserVipInfo events are
 * handled on the main thread. A true ItemState flag redraws and saves the user, and a false one
 * clears the saved user and resets the header. The EventBus registration is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.LinkOpener
import unnamed.SessionConfig
import unnamed.TextCodec
import unnamed.UserVipInfo
import unnamed.VipRouter
import unnamed.ViewHost

class NatureMineFragment : BaseFragment(), ViewHost {

    var pagerAdapter: ViewPagerFragmentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Every listener is bound through getView()!!, so this must run only once the fragment's
        // view exists, otherwise it throws.
        getView()!!.findViewById<Group>(R.id.gpMineLogin).setGroupClickListener {
            onLoginClick()
        }
        getView()!!.findViewById<ConstraintLayout>(R.id.clSet).setOnClickListener {
            openSettings()
        }
        getView()!!.findViewById<ConstraintLayout>(R.id.clMineVip).setOnClickListener {
            onVipClick()
        }
        getView()!!.findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener {
            openAppSwitch()
        }
        getView()!!.findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener {
            onQqServiceClick()
        }
    }

    private fun openSettings() {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    private fun openAppSwitch() {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    private fun onQqServiceClick() {
        LinkOpener.navigate(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }

    private fun onLoginClick() {
        // When login info is already held, the click does nothing at all: no analytics event and
        // no dialog.
        if (AppConfigHelper.hasLoginInfo()) {
            return
        }
        AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode("")
        ))
        DialogFactory.DialogBuilder(requireContext()).setDialog(
            LoginDialog(requireContext())
        ).show()
    }

    private fun onVipClick() {
        // Unlike the login click, this always records the event and opens the VIP route, whatever
        // the login state.
        AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode(""),
            TextCodec.decode("")))

        // The EventHelper carries the source page into the VIP route.
        VipRouter.navigateToVip(requireContext(), EventHelper().apply {
            fromPage = TextCodec.decode("")
        })
    }

    // 按位置生成壁纸列表页的 Intent
    private fun createWallPaperListIntent(position: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Positions 0 to 3 each pick their own list type, and any other value falls into else; for
        // example, 2 takes the third branch, and 7 or -1 take the fallback.
        val listType = when (position) {
            0 -> TextCodec.decode("")
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
        // The chosen list type travels to WallPaperListActivity as a single string extra.
        intent.putExtra(TextCodec.decode(""), listType)
        return intent
    }

    override fun prepareViews() {
        super.prepareViews()
        // The cached user is drawn before EventBus registration, so any event delivered later
        // overwrites these cached values.
        loadLocalUser()
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initListeners() {
        super.initListeners()
        AppConfigHelper.requestUserInfo()
    }

    override fun setupViews() {
        super.setupViews()
        getView()!!.findViewById<ConstraintLayout>(R.id.clMineVip)
            .visibility = if (AppConfigHelper.isLoggedInAndKeyMatchAlt()) View.GONE else View.VISIBLE
        // The APK channel is compared with a fixed value: if they are equal the primary case
        // number is shown, otherwise the secondary one.
        getView()!!.findViewById<CaseNumberTextView>(R.id.tvCaseView).text =
            if (AppManager.getChannelFromApk2() == TextCodec.decode("")) AppSettings.primaryCaseNumber() else AppSettings.secondaryCaseNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    private fun loadLocalUser() {
        // SPUtils returns an empty string for a missing key, so a first launch skips the restore
        // entirely.
        val localUserInfo = SPUtils.getInstance().getString(TextCodec.decode(""))
        if (!TextUtils.isEmpty(localUserInfo)) {
            //保存的登录Info不空
            val userInfo = GsonUtils.fromJson(localUserInfo, SessionConfig::class.java)
            Tag.log(TextCodec.decode("") + userInfo)

            // 保存用户信息
            AppConfigHelper.setLoginInfo(userInfo)
            updateUserInfo(userInfo)
        }
    }

    private fun updateUserInfo(userInfo: SessionConfig?) {
        // The avatar URL comes from snapshot.title and the name from snapshot.alias; a null user
        // or snapshot makes both null.
        val imgUrl = userInfo?.snapshot?.title
        val userName = userInfo?.snapshot?.alias
        // A missing name blanks the label instead of keeping the previous name.
        getView()!!.findViewById<TextView>(R.id.tvMineName).text = userName ?: ""
        // The avatar is loaded only when a URL exists; with null, the image already shown stays.
        imgUrl?.apply {
            Glide.with(requireContext())
                .load(this).into(getView()!!.findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }


    private fun initMineHead() {
        // Resets the header to the bundled default picture and a fixed name text; called when the
        // user is cleared.
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = TextCodec.decode("")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        // A true flag redraws the header from the event's user, then serializes that user back to
        // JSON and saves it in SPUtils.
        if (event.flag) {
            val userInfo = event.payloadRef
            updateUserInfo(userInfo)

            val userInfoStr = GsonUtils.toJson(userInfo)
            Tag.log(TextCodec.decode("") + userInfoStr)

            SPUtils.getInstance().put(TextCodec.decode(""), userInfoStr)
        } else {
            // 清空用户信息
            AppConfigHelper.setLoginInfo(null)
            SPUtils.getInstance().remove(TextCodec.decode(""))

            initMineHead()
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    /**
     * ViewHost callback; this page ignores it.
     */
    override fun onStatusChanged(position: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipInfo) {
        val vipInfo = event.userInfo
        // A null vipInfo leaves both labels unchanged.
        if (null != vipInfo) {
            // A vip value of 0 sets fixed texts on both labels; any other value shows vipDoc as
            // the info text with a fixed guide.
            if (vipInfo.vip == 0) {
                getView()!!.findViewById<TextView>(R.id.tvVipInfo).text = TextCodec.decode("")
                getView()!!.findViewById<TextView>(R.id.tvVipGuide).text = TextCodec.decode("")
            } else {
                getView()!!.findViewById<TextView>(R.id.tvVipInfo).text = vipInfo.vipDoc
                getView()!!.findViewById<TextView>(R.id.tvVipGuide).text = TextCodec.decode("")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
