/*
 * Shows the user's profile area: avatar with nickname or a login prompt, a VIP entry, and links
 * for reporting basic info, switching apps and customer service. initViews registers with
 * EventBus, then fills the header from the stored login snapshot through setBadge, or falls back
 * to setText. Login changes arrive later as ItemState events: a set flag shows the new snapshot
 * and saves the payload as JSON in SPUtils, while a cleared flag wipes the stored login and
 * restores the default header. UserVipInfo events switch the VIP entry and the nickname colour.
 */
package com.lemon.nmbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.LemonFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfigHelper
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.LinkOpener
import unnamed.SessionConfig
import unnamed.TextCodec
import unnamed.UserVipInfo
import unnamed.VipRouter
import unnamed.intDpToPx
import unnamed.loadRoundedImage

class LemonMineFragment : BaseVBFragment<LemonFragmentMineBinding, ViewModel>() {

    override fun initViews() {
        // Registering here is what lets the two onMessageEvent handlers below receive login and
        // VIP updates.
        EventBus.getDefault().register(this)
        val loginInfo = AppConfigHelper.loginInfo()
        // 如果登录过，显示回显的头像和昵称
        if (loginInfo != null) {
            val snapshot = loginInfo.snapshot
            if (snapshot != null) {
                setBadge(snapshot)
            }
        }

        // 如果没有登录过，显示默认的头像
        if (AppConfigHelper.loginInfo()?.snapshot == null) {
            setText()
        }
        binding.openVipView.setOnClickListener {
            VipRouter.navigateToVip(requireContext(), EventHelper().apply {
                fromPage = TextCodec.decode("")
            })
        }
        binding.ivAvatar.setOnClickListener {
            showLoginDialog()
        }
        binding.tvNickname.setOnClickListener {
            showLoginDialog()

        }
        binding.tvLogin.setOnClickListener {
            showLoginDialog()
        }
        binding.reportInfoView.setOnClickListener {
            AppInfoReporter.reportBasicInfo(this.requireContext())
        }
        binding.appSwitchView.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        binding.customerServiceView.setOnClickListener {
            LinkOpener.navigate(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        // The label shows locale when isLoggedInAndKeyMatchAlt is true and timezone otherwise; it
        // is set once here and not refreshed by the events.
        binding.tvSettingInfo.text = if (AppConfigHelper.isLoggedInAndKeyMatchAlt()) AppSettings.locale else AppSettings.timezone
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LemonFragmentMineBinding {
        return LemonFragmentMineBinding.inflate(inflater, container, false)
    }

    private fun showLoginDialog() {
        // Once login info exists, taps on the avatar, nickname and login text open nothing.
        if (AppConfigHelper.hasLoginInfo())
            return
        DialogFactory.DialogBuilder(this.requireContext())
            .asCustom(LoginDialog(requireContext()))
            .show()
    }

    /**
     * A null snapshot changes no views, so the header keeps whatever it showed before.
     */
    private fun setBadge(snapshot: SessionConfig.Snapshot?) {
        if (snapshot != null) {
            binding.tvNickname.visibility = View.VISIBLE
            // Passes 100dp converted to pixels for the current context along with the snapshot's
            // title.
            binding.ivAvatar.loadRoundedImage(snapshot.title, 100.intDpToPx(requireContext()))
            binding.tvNickname.text = snapshot.alias
            binding.tvLogin.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        if (event.flag) {
            // payloadRef may be null; setBadge then leaves the header alone, and the serialized
            // payload is still logged and written to preferences.
            val payload = event.payloadRef
            val adRef = payload?.snapshot
            setBadge(adRef)
            val jsonString = GsonUtils.toJson(payload)
            Tag.log(TextCodec.decode("") + jsonString)
            SPUtils.getInstance().put(TextCodec.decode(""), jsonString)
        } else {
            // Clears the in-memory login and the stored JSON before resetting the header, so a
            // later initViews also shows the default avatar.
            AppConfigHelper.setLoginInfo(null)
            SPUtils.getInstance().remove(TextCodec.decode(""))
            setText()
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(vipInfo: UserVipInfo) {
        val info = vipInfo.userInfo
        if (info != null) {
            // 如果是vip就隐藏开通vip
            if (info.vip == 0) {
                binding.openVipView.visibility = View.VISIBLE
                binding.tvNickname.setTextColor(Color.BLACK)

            } else {
                binding.openVipView.visibility = View.GONE
                binding.tvNickname.setTextColor(Color.parseColor(TextCodec.decode("")))
            }
        }
    }

    // 未登录时显示默认头像和登录入口
    private fun setText() {
        // Opposite of setBadge: the nickname is hidden and the login entry is shown again.
        binding.tvNickname.visibility = View.GONE
        binding.ivAvatar.setImageResource(R.mipmap.ic_default_avatar)
        binding.tvLogin.visibility = View.VISIBLE
    }

}
