/*
 * Shows a VIP purchase screen with a horizontal product list, a pay-type selector, the user's
 * avatar and nickname, and a pay button. onCreate builds the views before it registers for
 * EventBus and loads products, so the list and payTypeHelper exist before the product callback
 * uses them. Tapping a product stores its adapter position in selectedIndex, which onBind reads to
 * style the cards and the pay button reads to pick the product. Paying may first show a login
 * dialog, then builds a VipPayController that shares this screen's AliPayHelper and pay type, and
 * a success closes the screen. Login events arriving over EventBus refresh or clear the shown
 * user.
 */
package com.dalritro.pipi.wallpaper.nature

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.databinding.ActivityVipNatureBinding
import com.dalritro.pipi.wallpaper.databinding.FingertipItemVipCommodityBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.PayTypeViewHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.NewUserGiftHelper
import unnamed.PayCallback
import unnamed.ItemState
import unnamed.LaunchHelper
import unnamed.SessionConfig
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.TextHolder
import unnamed.VipPayController
import unnamed.DialogFactory
import unnamed.floatDpToPxFloat
import unnamed.intDpToPx
import unnamed.loadRoundedImage

class FingerTipVipActivity : AppCompatActivity() {

    /**
     * Adapter position of the highlighted product. It starts at 0, so the first loaded product is
     * the default, which matches the product initData passes to payTypeHelper.
     */
    private var selectedIndex = 0
    /**
     * Built with the activity itself. initView sets its eventHelper and callback, and pay() hands
     * this same instance to each VipPayController.
     */
    private val aliPayHelper = AliPayHelper(this)
    lateinit var binding: ActivityVipNatureBinding

    /**
     * Assigned in initView. getPayType catches any exception from reading it and falls back to
     * PayType.ALI.
     */
    lateinit var payTypeHelper: PayTypeViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is locked on every version except Android 8.0 (API 26). Any exception from
            // the request is ignored, so the screen still opens.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.requestedOrientation =  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }catch (e: Exception){

        }

        binding = ActivityVipNatureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initView must run before initData, because the product callback writes to
        // binding.productList and payTypeHelper, and both are set up in initView.
        initView(savedInstanceState)
        initStatusBar()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so onMessageEvent receives nothing after this.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(v: ItemState) {
        // A true flag refreshes the avatar and nickname from the payload snapshot and stores the
        // payload as JSON in SharedPreferences. A false flag clears the login in AppConfigHelper
        // and in preferences, resets the header and shows a toast.
        if (v.flag) {
            val loginInfo = v.payloadRef
            showUser(loginInfo?.snapshot)
            val toJson = GsonUtils.toJson(loginInfo)
            Tag.log(TextCodec.decode("") + toJson)
            SPUtils.getInstance().put(TextCodec.decode(""), toJson)
        } else {
            AppConfigHelper.setLoginInfo(null)
            SPUtils.getInstance().remove(TextCodec.decode(""))
            clearUser()
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    private fun initData() {
        EventBus.getDefault().register(this)

        AppConfigHelper.requestUserInfo()

        PayManager.getProductList { products ->
            if (products.size == 0) return@getProductList
            val filteredProducts = arrayListOf<VipProductBean>()
            // Auto-renew products are dropped. For example, four products with one auto-renew
            // leave three in the list, and the first of those goes to payTypeHelper.
            products.forEach { product ->
                if (!PayManager.isAutoRenewProduct(product)) {
                    filteredProducts.add(product)
                }
            }
            binding.productList.models = filteredProducts
            // Filtering can remove every product, so the first-element access is guarded.
            if (filteredProducts.isNotEmpty()) {
                payTypeHelper.updateProduct(filteredProducts.first())
            }
        }
    }


    private fun initStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
    }

    private fun initView(savedInstanceState: Bundle?) {
        binding.avatar.setOnClickListener {
            requireLogin()
        }

        binding.nickname.setOnClickListener {
            requireLogin()
        }
        
        // 如果用户已经登录，显示用户信息
        AppConfigHelper.loginInfo()?.let { user ->
            user.snapshot?.let { showUser(it) }
        }

        binding.backButton.setOnClickListener {
            finish()
        }

        // Created before setupList and before any product arrives, because both initData and
        // showGoodsExtDoc call updateProduct on it.
        payTypeHelper = PayTypeViewHelper(binding.payTypeLayout.root)
        payTypeHelper.setStyle(PayTypeViewHelper.Style.NATURE)
        payTypeHelper.execute()

        // Attaches the shared BaseVipActivity.eventHelper. The callback leaves the screen through
        // onBackPressed.
        aliPayHelper.apply {
            eventHelper = BaseVipActivity.eventHelper
            callback = {
                onBackPressed()
            }
        }

        // Assembles a string from decoded pieces around the subtitle text from AppConfigHelper and
        // hands it to LaunchHelper, with this activity as the context.
        binding.copyButton.setOnClickListener {
            val suffixText = TextCodec.decode("")
            val subtitleText = AppConfigHelper.getSubtitleText()
            LaunchHelper.dispatchLaunch(
                this@FingerTipVipActivity,
                TextCodec.decode("") + subtitleText + TextCodec.decode("") + suffixText + TextCodec.decode("")
            )
        }

        binding.payButton.setOnClickListener {
            // Ignores a tap that comes within 1000 ms of the previous accepted tap on this button.
            if (!DebouncingUtils.isValid(binding.payButton, 1000)) {
                return@setOnClickListener
            }
            val currentModels = binding.productList.models
            // A null product results when there are no models or selectedIndex is outside the
            // list. The analytics event below is still sent with an empty goods name, but no
            // payment starts.
            val selectedProduct = if (currentModels != null && selectedIndex < currentModels.size) {
                currentModels[selectedIndex] as VipProductBean?
            } else {
                null
            }

            // Sent on every accepted tap, before connectivity or login is checked.
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    goodsName = selectedProduct?.showGoodsName.orEmpty(),
                    executionId = BaseVipActivity.eventHelper?.bean?.execId.orEmpty(),
                    vipActivityIdentity = BaseVipActivity.eventHelper?.fromPage.orEmpty()
                )
            )

            selectedProduct?.let { currentProduct ->
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort(TextCodec.decode(""))
                    return@setOnClickListener
                }
                // A login dialog appears only when StartupManager reports success and the user is
                // not logged in. It cannot be dismissed by touching outside, and only its
                // login-success callback continues the payment with the same product. In every
                // other case pay runs directly.
                if (StartupManager.isSuccess() && !AppConfigHelper.isLoggedIn()) {
                    this@FingerTipVipActivity.let { activityContext ->
                        DialogFactory.DialogBuilder(activityContext)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                LoginDialog(activityContext).withLoginSuccessCallBack(
                                    object : LoginDialog.LoginSuccessCallback {
                                        override fun onLoginSuccess() {
                                            pay(currentProduct)
                                        }
                                    })
                            ).show()
                    }
                } else {
                    pay(currentProduct)
                }
            }
        }

        setupList()

    }

    /**
     * Each selection rebinds every row, so both the old and the new selected card are restyled.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setupList() {

        // 初始化商品列表
            binding.productList.linear(RecyclerView.HORIZONTAL).divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(8.intDpToPx(this@FingerTipVipActivity))
            }.setup {
                addType<VipProductBean>(R.layout.fingertip_item_vip_commodity)
                onClick(R.id.csl_root) {
                    // The tapped layoutPosition becomes the selection. The extra doc and
                    // payTypeHelper are updated for that model before the rows are rebound.
                    selectedIndex = layoutPosition
                    showGoodsExtDoc(getModel())
                    this@setup.notifyDataSetChanged()
                }
                onBind {
                    val item = getModel<VipProductBean>()
                    val itemBinding = FingertipItemVipCommodityBinding.bind(itemView)
                    val rootView = itemBinding.itemRoot
                    val layoutParams = rootView.layoutParams as RecyclerView.LayoutParams
                    // Three cards share the screen width after 32 dp and 16 dp are taken off. For
                    // example, a 1080 px screen at density 3 gives (1080 - 96 - 48) / 3 = 312 px
                    // per card.
                    layoutParams.width = (ScreenUtils.getScreenWidth() - 32.intDpToPx(context) - 16.intDpToPx(context)) / 3
                    rootView.layoutParams = layoutParams
                    itemBinding.priceText.text = item.showAmount
                    itemBinding.nameText.text = item.showGoodsName

                    // A selected card gets a 2 dp stroke, other cards get a 1 dp stroke, and both
                    // use 10 dp corners. Stroke and text colours are also chosen by this flag.
                    val isSelected = selectedIndex == layoutPosition
                    val rect = DrawableCreator.Builder()
                        .setStrokeColor(Color.parseColor(TextCodec.decode(if(isSelected) "" else "")))
                        .setCornersRadius(10f.floatDpToPxFloat(context))
                        .setStrokeWidth((if(isSelected) 2f else 1f).floatDpToPxFloat(context)).build()
                    itemBinding.root.background = rect

                    itemBinding.nameText.setTextColor(Color.parseColor(TextCodec.decode(if(isSelected) "" else "")))
                    itemBinding.priceText.setTextColor(Color.parseColor(if(isSelected) TextCodec.decode("") else TextCodec.decode("")))
                    itemBinding.tagText.setTextColor(Color.parseColor(if(isSelected) TextCodec.decode("") else TextCodec.decode("")))
                }
            }


    }

    /**
     * 要求用户登录：未登录时弹出登录对话框
     */
    private fun requireLogin() {
        // 如果用户已经登录，直接返回
        if (AppConfigHelper.isLoggedIn()) {
            // Returns early for a logged-in user. The dialog below has no success callback, unlike
            // the one opened from the pay button.
            return
        }

        DialogFactory.DialogBuilder(this)
            .asCustom(LoginDialog(this))
            .show()
    }

    /**
     * 清除界面上的用户头像和昵称
     */
    private fun clearUser() {
        binding.nickname.text = TextCodec.decode("")
        binding.avatar.setImageResource(R.mipmap.fingertip_img_default_avatar)
    }

    /**
     * 显示用户头像和昵称
     * @param userInfo 用户信息快照，为空时不做处理
     */
    private fun showUser(userInfo: SessionConfig.Snapshot?) {
        userInfo?.let {
            // Loads the snapshot's title as the avatar image with 100 dp passed as the rounding
            // size, and sets its alias as the nickname.
            binding.avatar.loadRoundedImage(it.title, 100.intDpToPx(this))
            binding.nickname.text = it.alias
        }
    }

    /**
     * 发起支付流程
     * @param product 要支付的商品对象
     */
    private fun pay(product: VipProductBean) {
        // Only auto-renew products are recorded on the shared aliPayHelper.
        if (PayManager.isAutoRenewProduct(product)) {
            aliPayHelper.vipProduct = product
        }
        // The callback, pay type, event helper and AliPayHelper are all set on the controller
        // before PayManager.pay receives it.
        val payController = VipPayController(this, product).apply {
            resultCallback = object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    // Success always finishes with 0, and a failure leaves the screen open.
                    finishWithResult(0)
                }

                override fun onFailure(result: Int) {
                    // 失败时不做处理
                }
            }
            payType = this@FingerTipVipActivity.getPayType()
            // Writes the chosen pay type onto the shared eventHelper, if one is present, before
            // handing that helper to the controller.
            val helper = BaseVipActivity.eventHelper
            helper?.payMode = payType
            eventHelper = helper
            aliPayHelper = this@FingerTipVipActivity.aliPayHelper
        }

        PayManager.pay(payController)
    }

    /**
     * Reads the selector's current pay type.
     */
    private fun getPayType(): PayType {
        return try {
            payTypeHelper.payType
        } catch (e: Exception) {
            PayType.ALI
        }
    }

    /**
     * 显示商品附加说明，并更新支付方式视图
     * @param product 选中的商品对象
     */
    private fun showGoodsExtDoc(product: VipProductBean) {
        // Null or empty text hides the extra doc view. Otherwise the view is shown with that text.
        if (product.goodsExtDoc.isNullOrEmpty()) {
            binding.goodsExtDoc.visibility = View.GONE
        } else {
            binding.goodsExtDoc.visibility = View.VISIBLE
            binding.goodsExtDoc.text = product.goodsExtDoc
        }
        // Runs for every tapped product, even when the doc view is hidden.
        payTypeHelper.updateProduct(product)
    }

    /**
     * 支付成功后关闭弹窗并结束页面
     * @param resultCode 结果代码
     */
    private fun finishWithResult(resultCode: Int) {
        // Resets the new-user gift state and dismisses the popup held by WallPaperModuleHelper if
        // its reference is still alive. A TextHolder event is posted only when the shared
        // eventHelper's fromPage equals a decoded value.
        NewUserGiftHelper.reset()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()
        if (BaseVipActivity.eventHelper?.fromPage == TextCodec.decode("")) {
            EventBus.getDefault().post(TextHolder())
        }
        finish()
    }

    companion object Launcher {
        /**
         * 启动VIP页面
         * @param context 启动Activity的上下文
         */
        fun start(context: Context) {
            // No extras are put on the intent.
            val intent = Intent(context, FingerTipVipActivity::class.java)
            context.startActivity(intent)
        }
    }
}
