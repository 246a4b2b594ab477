package com.dalritro.pipi.wallpaper.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.VipBannerAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.activity_grant_vip_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.ItemState
import unnamed.LaunchHelper
import unnamed.PayCallback
import unnamed.SessionConfig
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.UserVipInfo
import unnamed.VipPayController

class NatureGrantVipAct : BaseVipActivity() {

    //支付宝
    private val aliPayHelper = AliPayHelper(this)

    lateinit var payTypeHelper: PayTypeViewHelper

    val adapter by lazy { NatureVipProductAdapter() }

    val vipBannerAdapter by lazy { VipBannerAdapter(this, ArrayList()) }

    override fun getLayoutId(): Int = R.layout.activity_grant_vip_nature

    override fun initView() {
        super.initView()
        var vipInfo = AppConfigHelper.loadUserInfo()
        var vipBannerDatas = vipInfo?.wallpaperVipDto?.wallpaperVipList

        listVip.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listVip.adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()

        imgClose.setOnClickListener { view: View -> onCloseClick(this,view) }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            if (position < adapter.data.size) {
                bindProductInfo(adapter.data[position])
            }
            adapter.notifyDataSetChanged()
        }
        tvVipGrant.setOnClickListener { view: View -> onGrantClick(this,view) }
        tvVipAgreement.setOnClickListener { view: View -> onAgreementClick(this,view) }
        clUserInfo.setOnClickListener { view: View -> onUserInfoClick(this,view) }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
        if (AppConfigHelper.isAnyVipType()) {
            tv_no_vip_tip.visibility = View.GONE
        } else {
            tv_no_vip_tip.visibility = View.VISIBLE
        }
        val bodyType = AppConfigHelper.bodyType
        loadSavedUser()
        payTypeHelper = PayTypeViewHelper(rlPayRoot)
        payTypeHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeHelper.execute()

        aliPayHelper.eventHelper = BaseVipActivity.eventHelper

        aliPayHelper.aliPaySuccessfulAndClickSureCallBack = {
            onBackPressed()
        }
        PayManager.getProductList(onSuccess = { products ->
            performProductInfo(products)
        })
    }

    private fun bindProductInfo(vipProductBean: VipProductBean) {
        val extDoc = vipProductBean.goodsExtDoc
        if (!TextUtils.isEmpty(extDoc)) {
            tvProductInfo.visibility = View.VISIBLE
            tvProductInfo.text = extDoc
        } else {
            tvProductInfo.visibility = View.GONE
        }
        tvVipRenew.visibility =
            if (PayManager.isAutoRenewProduct(vipProductBean)) View.VISIBLE else View.GONE

        payTypeHelper.updateProduct(vipProductBean)
    }

    //读取本地缓存的登录用户信息并刷新昵称
    private fun loadSavedUser() {
        val userJson = SPUtils.getInstance().getString(TextCodec.decode(""))
        if (!TextUtils.isEmpty(userJson)) {
            val dbUser = GsonUtils.fromJson(userJson, SessionConfig::class.java)
            Tag.log(TextCodec.decode("") + dbUser)
            AppConfigHelper.setLoginInfo(dbUser)
            this.refreshHomePageInfo(dbUser)
        }
    }

    //刷新个人页面的个人数据信息
    private fun refreshHomePageInfo(userAccountInfo: SessionConfig?) {
        tvVipNickName.text = userAccountInfo?.snapshot?.alias ?: ""
    }

    private val selectedPayType: PayType
        get() {
            return try {
                val payType = payTypeHelper.payType
                return payType
            } catch (e: Exception) {
                PayType.ALI
            }
        }


    private fun startPayment(vipProductBean: VipProductBean) {

        if (PayManager.isAutoRenewProduct(vipProductBean)) {
            aliPayHelper.vipProduct = vipProductBean
        }
        val callback: PayCallback<Int, Int> = object : PayCallback<Int, Int> {
            override fun onSuccess(debounceDelay: Int) {
                onVipClose(0)
            }

            override fun onFailure(isShow: Int) {}
        }
        val controller = VipPayController(this, vipProductBean)
        controller.resultCallback = callback
        controller.payType = selectedPayType
        val eventHelper = BaseVipActivity.eventHelper
        if (eventHelper != null) {
            eventHelper.payMode = controller.payType
        }
        controller.eventHelper = eventHelper
        controller.aliPayHelper = aliPayHelper
        PayManager.pay(controller)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(alterOne: UserVipInfo) {
        val userVipInfo = alterOne
        val userInfo = userVipInfo.userInfo ?: return
        val vipInfo = userInfo.vip ?: return
    }

    //更新用户昵称信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(alterOne: ItemState) {
        if (alterOne.flag) {
            refreshHomePageInfo(alterOne.payloadRef)
        }
    }

    fun performProductInfo(productArrayList: ArrayList<VipProductBean>) {
        if (productArrayList.size == 0) {
            return
        }
        adapter.chooseProduct(productArrayList, selectedPayType) { p ->
            bindProductInfo(p)
        }
    }


    companion object Companion {

        //关闭
        private fun onCloseClick(activity: NatureGrantVipAct, view: View) {
            activity.onBackPressed()
        }


        private fun onUserInfoClick(activity: NatureGrantVipAct, view: View) {
            if (!AppConfigHelper.hasLoginInfo()) {
                DialogFactory.Builder(activity)
                    .setDialog(LoginDialog(activity))
                    .show()
            }
        }

        private fun onGrantClick(activity: NatureGrantVipAct, view: View) {
            if (!DebouncingUtils.isValid(activity.tvVipGrant, 1000)) {
                return
            }
            var selectedProduct: VipProductBean? = null
            if (activity.adapter.selectedIndex < activity.adapter.data.size) {
                selectedProduct = activity.adapter.data[activity.adapter.selectedIndex]
            }
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    selectedProduct?.showGoodsName ?: "",
                    BaseVipActivity.eventHelper?.bean?.execId ?: "",
                    fromPage = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            if (selectedProduct == null) {
                return
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(TextCodec.decode(""))
                return
            }
            //未登录,请登入
            if (StartupManager.isSuccess() && !AppConfigHelper.hasLoginInfo()) {
                DialogFactory.Builder(activity)
                    .setCancelable(false)
                    .setDialog(
                        LoginDialog(activity).withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                activity.startPayment(selectedProduct!!)
                            }
                        })
                    )
                    .show()
            } else {
                activity.startPayment(selectedProduct!!)
            }
        }

        private fun onAgreementClick(activity: NatureGrantVipAct, view: View) {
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

            val linkPart = TextCodec.decode("")
            val userProtocol = AppConfigHelper.getTitleText()
            LaunchHelper.dispatchLaunch(
                activity,
                TextCodec.decode("") + userProtocol + TextCodec.decode("") + linkPart + TextCodec.decode("")
            )
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, NatureGrantVipAct::class.java))
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

}
