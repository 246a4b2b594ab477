/*
 * A VIP purchase screen that lists products in a horizontal list, shows the selected product's
 * extra text and renewal badge, and starts payment through VipPayController and PayManager.
 * initData fetches the products and passes them to renderProducts, which lets the adapter pick one
 * and shows it with showProductInfo; tapping a list item does the same. showProductInfo and
 * currentPayType both read payTypeHelper, which is created in initObservers. The screen registers
 * with EventBus in initObservers and unregisters in onDestroy, and it updates the user header when
 * a login event arrives.
 */
package com.lemon.nmbz.nature

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.view.BLTextView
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
import unnamed.intDpToPx
import unnamed.loadRoundedImage

@Route(path = "/nature/VipActivity")
class LemonGrantVipAct : BaseVipActivity() {

    /**
     * Assigned in initObservers; reading it earlier throws, which currentPayType catches and turns
     * into the Alipay default.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    /**
     * Built with the activity at construction time; its eventHelper and callback are set in
     * initObservers and it is released in onDestroy.
     */
    private val aliPayHelper: AliPayHelper = AliPayHelper(this)

    /**
     * The adapter's selectedIndex decides which product the purchase button buys.
     */
    val productAdapter by lazy { CuteVipProductAdapter() }

    val bannerAdapter by lazy {
        VipBannerAdapter(this, arrayListOf())
    }

    override fun getLayoutId(): Int = com.lemon.nmbz.R.layout.lemon_activity_grant_vip_nature
    override fun initView() {
        super.initView()
        val userBean = AppConfigHelper.loadUserInfo()
        userBean?.wallpaperVipDto?.wallpaperVipList
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(this@LemonGrantVipAct, LinearLayoutManager.HORIZONTAL, false)
            adapter = productAdapter
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<View>(R.id.imgClose).setOnClickListener { onBackPressed() }

        // Stores the tapped position, shows details only when that position is within the data,
        // then redraws every row so the previous selection is cleared.
        productAdapter.setOnItemClickListener { baseAdapter, view, position ->
            val adapter = baseAdapter as CuteVipProductAdapter
            adapter.selectedIndex = position
            val stringMapList = adapter.data
            if (stringMapList.size > position) {
                showProductInfo(stringMapList[position])
            }
            adapter.notifyDataSetChanged()
        }

        findViewById<BLTextView>(R.id.tvVipGrant).setOnClickListener {
            // Ignores a second tap on the button within 1000 ms, so a double tap cannot start two
            // payments.
            if (!DebouncingUtils.isValid(findViewById<BLTextView>(R.id.tvVipGrant), 1000)) {
                return@setOnClickListener
            }
            var selectProduct: VipProductBean? = null
            val index = productAdapter.selectedIndex
            val data = productAdapter.data
            // An out-of-range index leaves selectProduct null; for example, selectedIndex 2 with
            // two products still sends the analytics event with an empty product id, then returns
            // at the null check below.
            if (index < data.size) {
                selectProduct = data[index]
            }
            AnalyticsTracker.track2(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    productsId = selectProduct?.showGoodsName ?: "",
                    execId = eventHelper?.bean?.execId ?: "",
                    pageStayTime = eventHelper?.fromPage ?: "",
                )
            )
            selectProduct ?: return@setOnClickListener
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(TextCodec.decode(""))
                return@setOnClickListener
            }

            //未登录，先执行登录
            if (StartupManager.isSuccess() && !AppConfigHelper.hasLoginInfo()) {
                DialogFactory.DialogBuilder(this)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        LoginDialog(this).withLoginSuccessCallBack(object :
                            LoginDialog.LoginSuccessCallback {
                            override fun onLoginSuccess() {
                                // After a successful login it resumes the same purchase with the
                                // product captured when the button was tapped.
                                startPay(selectProduct!!)
                            }
                        })
                    )
                    .show()

            } else {
                startPay(selectProduct!!)
            }
        }

        findViewById<TextView>(R.id.tvVipAgreement).setOnClickListener {
            AnalyticsTracker.track2(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                )
            )
            val link_url = TextCodec.decode("")
            val title = AppConfigHelper.getTitleText()
            // Joins the decoded pieces around the app title and the link into one string, which
            // LaunchHelper then opens.
            val url = TextCodec.decode("") + title + TextCodec.decode("") + link_url + TextCodec.decode("")
            LaunchHelper.dispatchLaunch(this, url)
        }

        findViewById<ConstraintLayout>(R.id.clUserInfo).setOnClickListener {
            // Tapping the header opens the login dialog only for a user who is not logged in;
            // otherwise the tap does nothing.
            if (!AppConfigHelper.hasLoginInfo()) {
                DialogFactory.DialogBuilder(this).asCustom(LoginDialog(this))
                    .show()
            }
        }

    }

    override fun initData() {
        super.initData()
        // renderProducts runs whenever PayManager delivers a product list.
        PayManager.getProductList { renderProducts(it) }
    }

    fun renderProducts(bannerItems : ArrayList<VipProductBean>){
        // An empty list leaves the adapter and the detail views unchanged.
        if (bannerItems.size==0){
            return
        }
        // The adapter gets the current pay type so it can choose a product, and its callback shows
        // that product's details.
        productAdapter.chooseProduct(bannerItems,currentPayType()){ product ->
            showProductInfo(product)
        }

    }

    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
        // The no-VIP tip is hidden when the user has any kind of VIP.
        findViewById<TextView>(R.id.tv_no_vip_tip).visibility = if(AppConfigHelper.isAnyVipType() ) View.GONE else View.VISIBLE

        AppConfigHelper.requestUserInfo()

        // The cached session is shown at once, without waiting for the user info request above.
        loadCachedUser()
        // Creating the helper here makes showProductInfo and currentPayType usable; the style is
        // set before execute.
        payTypeHelper = PayTypeViewHelper(findViewById<View>(R.id.rlPayRoot)).apply {
            setStyle(PayTypeViewHelper.Style.NATURE)
            execute()
        }
        aliPayHelper.eventHelper = eventHelper
        // When the Alipay helper calls back, the screen closes through onBackPressed.
        aliPayHelper.callback = {
            this.onBackPressed()
        }
    }


    private fun loadCachedUser() {
        // A missing or empty cached value skips the step; otherwise the JSON is parsed into
        // SessionConfig, stored as login info and shown in the header.
        val cachedUser = SPUtils.getInstance().getString(TextCodec.decode(""))
        if(!TextUtils.isEmpty(cachedUser)){
            val user = GsonUtils.fromJson<SessionConfig>(cachedUser, SessionConfig::class.java)
            Tag.log(TextCodec.decode("") + user)
            AppConfigHelper.setLoginInfo(user)
            updateUserInfo(user)
        }
    }

    private fun updateUserInfo(user: SessionConfig?) {
        // A null user or snapshot leaves an empty nickname and an empty avatar URL.
        val nickName = user?.snapshot?.alias
        findViewById<TextView>(R.id.tvVipNickName).text = nickName ?: ""
        val avatarUrl = user?.snapshot?.title ?: ""
        // The corner radius is 100 dp, converted to pixels for the screen density.
        findViewById<ImageView>(R.id.iv_avatar).loadRoundedImage(
            avatarUrl,
            radius = 100.intDpToPx(this)
        )
    }

    private fun showProductInfo(product: VipProductBean) {
        val getGoodsExtDoc = product.goodsExtDoc
        // The extra product text is hidden when it is null or empty.
        if (!TextUtils.isEmpty(getGoodsExtDoc)) {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvProductInfo).text = getGoodsExtDoc
        } else {
            findViewById<TextView>(R.id.tvProductInfo).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvVipRenew).setVisibility(
            if (PayManager.isAutoRenewProduct(product)) View.VISIBLE else View.GONE
        )
        // Keeps the pay-type view in step with the chosen product.
        payTypeHelper.updateProduct(product)
    }

    private fun startPay(selectProduct: VipProductBean) {
        // Only auto-renewing products are handed to the Alipay helper; for other products its
        // vipProduct is left as it was.
        if (PayManager.isAutoRenewProduct(selectProduct)) {
            aliPayHelper.vipProduct = selectProduct
        }
        val controller = VipPayController(this, selectProduct)
        controller.resultCallback = object : PayCallback<Int, Int> {
            override fun onSuccess(code: Int) {
                // On success the VIP screen closes with code 0; on failure nothing happens, so the
                // user stays on the screen and can try again.
                onVipClose(0)
            }

            override fun onFailure(code: Int) {}
        }

        // The pay type is read again at payment time, so the latest selection in the pay-type view
        // wins, and it is copied into eventHelper for tracking.
        controller.payType = currentPayType()
        eventHelper?.payMode = controller.payType
        controller.eventHelper = eventHelper
        controller.aliPayHelper = aliPayHelper
        PayManager.pay(controller)
    }

    private fun currentPayType(): PayType {
        // Falls back to Alipay if the helper does not exist yet or reading it fails.
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initObservers.
        EventBus.getDefault().unregister(this)
        aliPayHelper.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ItemState) {
        // Only events whose flag is true refresh the header, with the session they carry.
        if (event.flag) {
            updateUserInfo(event.payloadRef)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(userVipInfo: UserVipInfo) {
        val vip = userVipInfo.userInfo?.vip
    }

    companion object {
        /**
         * Opens this screen with an explicit intent, without the route path.
         */
        fun launch(context: Context) {
            context.startActivity(
                Intent(context, LemonGrantVipAct::class.java)
            )
        }
    }

}
