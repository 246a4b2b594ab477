/*
 * Runs the VIP purchase flow from one shared object: it chooses a payment route from the product's
 * renewal kind, the controller's pay type and an experiment group, then hands a buy request to the
 * inner-buy service. Success and failure results come back through lambdas that report analytics,
 * submit the order, show non-cancelable dialogs and finally call the caller's PayCallback. The
 * main path is pay, then an agreement step or startPay or payNoAutoRenewal, then the service call,
 * then onPaySuccess, onPayFailed or their no-auto-renewal counterparts. Order state, the
 * completion flag, the group id, the pending param and the offer countdown are kept on the object
 * so that screens and later callbacks can read them between calls. A controller's enabled flag is
 * cleared before a retry, so a later failure on that controller ends with a toast instead of
 * another dialog.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.yao.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import java.util.Timer
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppSdkFacade
import unnamed.DialogFactory
import unnamed.ErrorInfo
import unnamed.EventReporter
import unnamed.ExperimentManager
import unnamed.PayCallback
import unnamed.TextCodec
import unnamed.VipPayController

object PayManager {

    /**
     * Seconds on the offer countdown. setPayResultCallback seeds it with 1800 (30 × 60) only while
     * the persisted started flag is still false.
     */
    private var countdownSeconds: Int = 0
    /**
     * Replaced on every startCountdown after the old timer is cancelled, so only one schedule
     * ticks at a time.
     */
    private var countdownTimer: Timer? = null

    /**
     * Holds the order that the sign call returned (see onPayOrderReady). checkOrder4Ali reads its
     * order number, and resetPayState clears it.
     */
    internal var pendingOrder: FunctionInnerBuy.OrderInfo? = null

    /**
     * Built lazily on the main looper, so the delayed REQ_GET_VIP_PRODUCTS message posted after a
     * successful payment is delivered on the UI thread. clearPendingCallbacks drops any message
     * that has not been delivered yet.
     */
    private val postLoginHandler: Handler by lazy { PostLoginHandler(Looper.getMainLooper()) }
    private var payResultCallback: PayResultCallback? = null
    private var singlePayProduct: VipProductBean? = null
    /**
     * Set to true only by onPayOrderReady and set back to false by resetPayState or
     * setPayCompletedFlag.
     */
    internal var payCompleted = false
    private var currentProduct: VipProductBean? = null
    /**
     * Group id and pending param are both cleared by
     * initInfo4SupportAuthorDialogButtonByVipProductList, and the pending param is also cleared by
     * resetPayState.
     */
    private var productGroupId: String = ""
    private var pendingPayParam: String = ""

    fun setSinglePayProduct(product: VipProductBean?) {
        this.singlePayProduct = product
    }

    fun getSinglePayProduct(): VipProductBean? = singlePayProduct

    fun getProductGroupId(): String = productGroupId

    fun getPendingPayParam(): String = pendingPayParam

    fun setPendingPayParam(param: String) {
        this.pendingPayParam = param
    }

    /** A new launch starts with no order pending and no payment completed. */
    fun resetPayState() {
        pendingOrder = null
        payCompleted = false
        pendingPayParam = ""
    }

    fun clearPendingCallbacks() {
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    /**
     * onPayFailed uses this result to decide whether to start the detain flow, and getProductList
     * sends it to the server in IAA mode.
     */
    fun isRequiredAppInstalled(): Boolean = AppUtils.isAppInstalled(TextCodec.decode(""))

    /**
     * Experiment group 0 gets the first text and every other group gets the second.
     */
    val proxyAgreeText: String
        get() = if (ExperimentManager.matchesMarkNum(ABType.CHECK_IS_AGREE_PROXY, 0)) TextCodec.decode("") else TextCodec.decode("")

    /**
     * Stays true until markCountdownStarted stores true under the same preference key, so the
     * countdown starts at most once for the stored preferences.
     */
    private fun shouldStartCountdown(): Boolean = !SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)

    /**
     * The first discount's actual goods id wins over the displayed goods id, and a null result
     * becomes an empty string. For example, discounts [{actualGoodsId "A"}] give "A", while an
     * empty discount list with a null showGoodsId gives "".
     */
    private fun goodsIdOf(product: VipProductBean): String {
        val realList = product.discountList
        return (if ((realList != null && realList.size > 0)) realList[0].actualGoodsId else product.showGoodsId).orEmpty()
    }

    /**
     * Every request uses mode 1, and the goods id comes from the controller's selected product
     * through goodsIdOf.
     */
    private fun buildBuyRequest(bean: VipPayController): FunctionInnerBuy.BuyRequest {
        val request = FunctionInnerBuy.BuyRequest()
        request.setGoodsId(goodsIdOf(bean.selectedProduct))
        request.setMode(1)
        return request
    }

    /**
     * Both callbacks default to doing nothing, and ProductListCallback decides which of them runs
     * for a given server response.
     */
    fun getProductListByGroup(
        businessGoodsId: String,
        onFailure: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = { list -> }
    ) {
        val json = JSONObject()
        json.put(TextCodec.decode(""), businessGoodsId)
        EventReporter().getProductListByGroup(json, ProductListCallback(onSuccess, onFailure))
    }

    /**
     * Sent without waiting for a result (NoopCallback4). pay calls it at the start of every
     * payment attempt.
     */
    internal fun requestVipProducts() {
        val json = JSONObject()
        json.put(TextCodec.decode(""), TextCodec.decode(""))
        json.put(TextCodec.decode(""), 1)
        EventReporter().requestVipProducts(json, NoopCallback4())
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user has to answer through
     * PayRetryCallback, which holds the same controller.
     */
    internal fun showOpenAutoRenewalDialog(bean: VipPayController) {
        val callback = PayRetryCallback(bean)
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(OpenAutoRenewalDialog(bean, callback))
            .show()
    }

    // Signs the auto-renewal agreement without opening a payment page
    private fun startBuy(bean: VipPayController) {
        // Does nothing when the SDK exposes no inner-buy service. A successful sign stores the
        // order through onPayOrderReady.
        val service = AppSdkFacade.getInnerBuyService()
        if (service != null) {
            service.sign(
                buildBuyRequest(bean),
                { result -> onPayOrderReady(result) },
                { error -> logDetainDismiss(error) }
            )
        }
    }

    /**
     * onComplete runs only when the dialog reports completion through
     * PaySuccessAutoRenewalCallback.
     */
    internal fun showAutoRenewSuccessDialog(bean: VipPayController, onComplete: () -> Unit) {
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(
                PaySuccessful4AutoRenewalDialog(bean, PaySuccessAutoRenewalCallback(onComplete))
            )
            .show()
    }

    /**
     * The controller's fields are copied into locals before the call, so the result lambdas see
     * the enabled value from the moment the payment started. Resetting bean.enabled inside
     * onPayFailed therefore does not change the branch that call takes.
     */
    private fun payWithInnerBuy(bean: VipPayController) {
        val activity = bean.activity
        val currentPayType = bean.payType
        val product = bean.selectedProduct
        val eventHelper = bean.eventHelper
        val richActivityCallback = bean.resultCallback
        val enabled = bean.enabled
        val innerBuyService = AppSdkFacade.getInnerBuyService()
        if (innerBuyService != null) {
            innerBuyService.pay(
                activity,
                currentPayType.code,
                buildBuyRequest(bean),
                { result ->
                    onPaySuccess(eventHelper, product, currentPayType, enabled, bean, richActivityCallback, result)
                },
                { error -> onPayFailed(enabled, bean, richActivityCallback, error) }
            )
        }
    }

    /**
     * Integer division drops the leftover seconds, for example 540 gives 9 and 599 also gives 9.
     * Values under 10 get a decoded prefix before the number.
     */
    private fun formatMinutes(value: Int): String {
        val minutes = value / 60
        val sb = StringBuilder()
        if (minutes < 10) {
            sb.append(TextCodec.decode(""))
        }
        sb.append(minutes)
        return sb.toString()
    }

    /**
     * The message code posted to postLoginHandler one second after a successful payment.
     */
    private const val REQ_GET_VIP_PRODUCTS = 4096

    private fun logDetainDismiss(error: ErrorInfo) {
        Tag.log(TextCodec.decode(""))
    }

    /**
     * Without IAA mode the request body is an empty JSON object. In IAA mode it carries the
     * install check from isRequiredAppInstalled.
     */
    fun getProductList(
        onFailure: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = { list -> }
    ) {
        val json = JSONObject()
        if (AppConfigHelper.isIaaMode()) {
            json.put(TextCodec.decode(""), isRequiredAppInstalled())
        }
        EventReporter().getProductList(json, ProductListCallback(onSuccess, onFailure))
    }

    /**
     * The goods id is computed before the call and handed to the success path, which later passes
     * it to reportAction. The enabled value is copied here for the same reason as in
     * payWithInnerBuy.
     */
    private fun payNoAutoRenewal(bean: VipPayController) {
        val product = bean.selectedProduct
        val activity = bean.activity
        val currentPayType = bean.payType
        val scene = bean.eventHelper
        val enabled = bean.enabled
        val richActivityCallback = bean.resultCallback
        val goodsId = goodsIdOf(product)
        val innerBuyService = AppSdkFacade.getInnerBuyService()
        if (innerBuyService != null) {
            innerBuyService.pay(
                activity,
                currentPayType.code,
                buildBuyRequest(bean),
                { result ->
                    onPayNoAutoRenewalSuccess(scene, product, bean, goodsId, richActivityCallback, result)
                },
                { error ->
                    onPayNoAutoRenewalFailed(enabled, bean, richActivityCallback, error)
                }
            )
        }
    }

    private fun startCountdown() {
        // The persisted flag is written before the timer starts, so a later setPayResultCallback
        // will not seed the countdown again.
        markCountdownStarted()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // No initial delay and a 1000 ms period. CountdownTask runs on the Timer's own background
        // thread, not on the main thread.
        countdownTimer?.schedule(CountdownTask(), 0L, 1000L)
    }

    /**
     * onExit is wrapped in PaySuccessCallback. The success paths call PayCallback.onSuccess(0)
     * from inside onExit, so the caller hears about success only after this dialog is closed.
     */
    internal fun showPaySuccessDialog(bean: VipPayController, onExit: () -> Unit) {
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(
                PaySuccessfulDialog(
                    bean.activity,
                    PaySuccessCallback(onExit),
                    bean.selectedProduct,
                    bean.eventHelper
                )
            )
            .show()
    }

    /**
     * onExit defaults to doing nothing and is handed to PayFailedDetainCallback together with the
     * controller.
     */
    private fun popDetainUserDialog(bean: VipPayController, onExit: (Int) -> Unit = {}) {
        Tag.log(TextCodec.decode(""))
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(PayFailedDetainDialog(bean, PayFailedDetainCallback(bean, onExit)))
            .show()
    }

    private fun markCountdownStarted() {
        SPUtils.getInstance().put(TextCodec.decode(""), true)
    }

    /**
     * signType 1 signs the agreement and stores the returned order without opening a payment page.
     * signType 2 pays directly, but only with Alipay. Any other combination, for example signType
     * 2 with a non-Alipay pay type, only shows a toast.
     */
    private fun startPay(bean: VipPayController) {
        val product = bean.selectedProduct
        if (product.signType == 1) {
            val innerBuyService = AppSdkFacade.getInnerBuyService()
            if (innerBuyService != null) {
                innerBuyService.sign(
                    buildBuyRequest(bean),
                    { result -> onPayOrderReady(result) },
                    { error -> logPayFailed(error) }
                )
            }
        } else if (product.signType == 2 && bean.payType == PayType.ALI) {
            payNoAutoRenewal(bean)
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
        }
    }

    private fun logPayFailed(error: ErrorInfo) {
        Tag.log(TextCodec.decode(""))
    }

    /**
     * Keeps the seconds within the current minute and pads values under 10. For example 125 gives
     * 5 with the prefix, and 59 gives "59".
     */
    private fun formatSecondsOf(seconds: Int): String {
        val sec = seconds % 60
        return if (sec < 10) TextCodec.decode("") + sec else sec.toString()
    }

    /**
     * Looks up the product's goods id on the server, and SignStatusCallback chooses between onPaid
     * and onUnpaid. onPaySuccess uses this to confirm an auto-renewal payment.
     */
    private fun checkOrderAndPay(
        selectedProduct: VipProductBean,
        onPaid: () -> Unit,
        onUnpaid: () -> Unit
    ) {
        val json = JSONObject()
        val tag = goodsIdOf(selectedProduct)
        json.put(TextCodec.decode(""), tag)
        EventReporter().checkGoods(json, SignStatusCallback(onPaid, onUnpaid))
    }

    /**
     * Builds a new controller for the product and forces the helper's pay mode to Alipay. When no
     * pending order number exists, no request is sent and richEventCallback is never called.
     */
    fun checkOrder4Ali(
        fragmentActivity: Activity,
        product: VipProductBean,
        helper: EventHelper?,
        richEventCallback: PayCallback<Int, Int>?
    ) {
        val bean = VipPayController(fragmentActivity, product)
        helper?.payMode = PayType.ALI
        bean.eventHelper = helper
        val orderStr = pendingOrder?.orderNo
        if (!TextUtils.isEmpty(orderStr)) {

            val json = JSONObject()
            json.put(TextCodec.decode(""), orderStr)
            EventReporter().checkOrder(
                json,
                CheckOrder4AliCallback(product, bean, richEventCallback)
            )
        }
    }

    /**
     * Choice 0 reports failure code 4. Choice 1 clears enabled and pays again, so a second failure
     * falls into the toast branch. Any other choice does nothing. When enabled is false, the error
     * message is shown and code 3 is reported.
     */
    private fun onPayNoAutoRenewalFailed(
        enabled: Boolean,
        bean: VipPayController,
        richActivityCallback: PayCallback<Int, Int>?,
        error: ErrorInfo
    ) {
        if (enabled) {
            showPayFailedDialog(bean) { choice ->
                if (choice == 0) {
                    richActivityCallback?.onFailure(4)
                } else if (choice == 1) {
                    bean.enabled = false
                    payNoAutoRenewal(bean)
                }
            }
        } else {
            ToastUtils.showShort(TextCodec.decode("") + error.message)
            richActivityCallback?.onFailure(3)
        }
    }

    fun getPayCompletedFlag(): Boolean = payCompleted

    fun setPayCompletedFlag(completed: Boolean) {
        this.payCompleted = completed
    }

    fun setProductGroupId(groupId: String) {
        productGroupId = groupId
    }

    fun getCountdownSeconds(): Int = countdownSeconds

    fun setCountdownSeconds(seconds: Int) {
        countdownSeconds = seconds
    }

    fun setCurrentProduct(product: VipProductBean?) {
        currentProduct = product
    }

    fun getCurrentProduct(): VipProductBean? = currentProduct

    /**
     * Formats as minutes:seconds with both parts padded below 10. For example 605 gives minutes 10
     * and seconds 5, so "10:" is followed by the prefix and then "5".
     */
    private fun formatMinuteSecond(value: Int): String {
        val minutes = value / 60
        val sb = StringBuilder()
        if (minutes < 10) {
            sb.append(TextCodec.decode(""))
        }
        sb.append(minutes)
        sb.append(":")
        val seconds = value % 60
        if (seconds < 10) {
            sb.append(TextCodec.decode(""))
        }
        sb.append(seconds)
        return sb.toString()
    }

    /**
     * Fills an empty event name or activity type on the helper with defaults before any tracking
     * runs. The helper may be null, in which case nothing is filled.
     */
    fun pay(bean: VipPayController) {
        val currentActivity = bean.activity
        val product = bean.selectedProduct
        val eventHelper1 = bean.eventHelper
        val eventName = if (eventHelper1 != null) eventHelper1.eventName else null
        val eventName2 = if (eventName == null) "" else eventName
        if (TextUtils.isEmpty(eventName2) && eventHelper1 != null) {
            eventHelper1.eventName = TextCodec.decode("")
        }
        val activityType = if (eventHelper1 != null) eventHelper1.activityType else null
        val activityType2 = if (activityType == null) "" else activityType
        if (TextUtils.isEmpty(activityType2) && eventHelper1 != null) {
            eventHelper1.activityType = TextCodec.decode("")
        }
        requestVipProducts()
        ActivityLifecycleTracker2.suppressAd()
        Tag.log(TextCodec.decode("") + bean.payType.des)
        val currentPayType = bean.payType
        // Alipay needs its app installed. Without it the flow stops after a toast and no callback
        // is called.
        if (currentPayType == PayType.ALI && !AppUtils.isAppInstalled(TextCodec.decode(""))) {
            ToastUtils.showShort(TextCodec.decode(""))
            return
        }
        ActivityLifecycleTracker2.suppressAd()
        // Auto-renewal products paid with Alipay branch on the experiment group: 0 or an unmatched
        // group shows the proxy dialog, 1 checks the agreement box, and 2 pays at once.
        // Non-auto-renewal products always go to payNoAutoRenewal, whatever the pay type.
        if (isAutoRenewProduct(product)) {
            if (bean.payType == PayType.ALI) {
                if (ExperimentManager.matchesMarkNum(ABType.CHECK_IS_AGREE_PROXY, 0)) {
                    showAutoRenewalProxyDialog(bean)
                } else if (ExperimentManager.matchesMarkNum(ABType.CHECK_IS_AGREE_PROXY, 1)) {
                    checkIsAgreeProxy4Auto(bean)
                } else if (ExperimentManager.matchesMarkNum(ABType.CHECK_IS_AGREE_PROXY, 2)) {
                    startPay(bean)
                } else {
                    showAutoRenewalProxyDialog(bean)
                }
            } else {
                startPay(bean)
            }
        } else {
            payNoAutoRenewal(bean)
        }
    }

    /** Pays [product] with Alipay again for [activity] (after the user came back from a first payment). */
    fun payByAli(activity: Activity, product: VipProductBean, eventHelper: EventHelper?, callback: PayCallback<Int, Int>) {
        val controller = VipPayController(activity, product)
        controller.eventHelper = eventHelper
        controller.resultCallback = callback
        // The pay type is set before pay runs, so the Alipay install check and the Alipay branches
        // apply.
        controller.payType = PayType.ALI
        pay(controller)
    }

    /**
     * A product counts as auto-renewal only when its commodityProperty exactly equals the decoded
     * constant. A null property never matches.
     */
    fun isAutoRenewProduct(product: VipProductBean): Boolean =
        product.commodityProperty == TextCodec.decode("")

    private fun showAutoRenewalProxyDialog(bean: VipPayController) {
        val callback = AutoRenewalProxyCallback(bean)
        val builderDialog = AutoRenewalProxyDialog(bean, callback)
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(builderDialog)
            .show()
    }

    /**
     * onExit receives the user's choice. The callers treat 0 as giving up and 1 as a retry.
     */
    private fun showPayFailedDialog(bean: VipPayController, onExit: (Int) -> Unit) {
        DialogFactory.DialogBuilder(bean.activity)
            .setCancelable(false)
            .setDialog(
                PayFailedDialog(
                    bean.activity,
                    PayFailedCallback(onExit),
                    bean.selectedProduct,
                    bean.eventHelper
                )
            )
            .show()
    }

    /**
     * Reached when checkGoods reports an auto-renewal payment as unpaid. AliPaySuccessCallback
     * receives the controller so it can continue the flow.
     */
    private fun queryPayStatus(bean: VipPayController) {
        val json = JSONObject()
        json.put(TextCodec.decode(""), true)
        EventReporter().queryPayStatus(json, AliPaySuccessCallback(bean))
    }

    /**
     * onFailure from onPayFailed reaches here with the pay scene already set. The default onExit
     * is a DetainUserDefault instance, and the server reply goes to PayCreateOrderCallback.
     */
    fun detainUser(bean: VipPayController, onExit: (Int) -> Unit = DetainUserDefault()) {
        Tag.log(TextCodec.decode(""))
        val json = JSONObject()
        json.put(TextCodec.decode(""), true)
        EventReporter().detainUser(json, PayCreateOrderCallback(bean, onExit))
    }

    /**
     * Runs on a successful sign. It stores the order for checkOrder4Ali and marks the payment as
     * completed.
     */
    private fun onPayOrderReady(result: FunctionInnerBuy.OrderInfo) {
        Tag.log(TextCodec.decode("") + result.orderNo)
        pendingOrder = result
        payCompleted = true
    }

    /**
     * The countdown starts here only while the persisted flag is unset, so calling this again
     * later does not reset countdownSeconds.
     */
    fun setPayResultCallback(callback: PayResultCallback) {
        payResultCallback = callback
        if (shouldStartCountdown()) {
            countdownSeconds = 1800
            startCountdown()
        }
    }

    /**
     * With no discounts, the goods id and discount id are sent as empty strings. Otherwise both
     * come from the first discount, and the discount id goes through toString.
     */
    private fun submitProductOrder(selectedProduct: VipProductBean) {
        val payAmount = selectedProduct.showAmount
        val discountList = selectedProduct.discountList
        var actualGoodsId = ""
        var discountId = ""
        if (discountList != null && discountList.size > 0) {
            val first = discountList[0]
            actualGoodsId = first.actualGoodsId ?: ""
            discountId = first.discountId.toString()
        }

        val json = JSONObject()
        json.put(TextCodec.decode(""), payAmount)
        json.put(TextCodec.decode(""), actualGoodsId)
        json.put(TextCodec.decode(""), discountId)
        EventReporter().submitProductOrder(json, NoopCallback12())
    }

    /**
     * The goods id field depends only on whether successHint equals the launch page tag.
     * onPayNoAutoRenewalSuccess passes the order number as env and the goods id as appId.
     */
    private fun reportAction(env: String, appId: String, successHint: String?) {
        val goodsId = if (successHint == PageTag.LAUNCH.des) TextCodec.decode("") else TextCodec.decode("")
        val json = JSONObject()
        json.put(TextCodec.decode(""), env)
        json.put(TextCodec.decode(""), appId)
        json.put(TextCodec.decode(""), goodsId)
        EventReporter().reportAction(json, NoopCallback13())
    }

    fun checkIsAgreeProxy4Auto(bean: VipPayController) {
        val proxy = bean.agreementBox
        val activity = bean.activity
        // A missing box counts as agreed and goes straight to startPay. Only a box that exists and
        // is unchecked shows the confirm dialog, whose callback holds the box and the controller.
        if (proxy != null && !proxy.isChecked) {
            val callback = CheckAgreeProxyCallback(proxy, bean)
            DialogFactory.DialogBuilder(activity)
                .setDialog(MakeSureAgree4PayDialog(activity, callback))
                .show()
        } else {
            startPay(bean)
        }
    }

    /**
     * Sends two independent requests that may finish in either order. Each keeps the first product
     * of its list, and an empty list leaves the previous value unchanged.
     */
    fun getVipProduct4SinglePay() {
        getProductListByGroup(TextCodec.decode(""), onSuccess = { list ->
            if (list.size > 0) {
                setSinglePayProduct(list[0])
            }
        })
        getProductListByGroup(TextCodec.decode(""), onSuccess = { list ->
            if (list.size > 0) {
                setCurrentProduct(list[0])
            }
        })
    }

    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        // The group id and pending param are cleared before the request, so they stay empty until
        // InitInfoCallback handles the product list.
        productGroupId = ""
        pendingPayParam = ""
        val successCallback = InitInfoCallback()
        getProductList(onSuccess = successCallback)
    }

    /**
     * Goes straight to the service and skips pay's Alipay install check, agreement step and
     * signType routing.
     */
    internal fun payAgain(bean: VipPayController) {
        payWithInnerBuy(bean)
    }

    /**
     * Both outcomes pass code 0 to the callback, and only the toast text differs.
     */
    private fun notifyPayResult(bean: VipPayController, success: Boolean) {
        val callback = bean.resultCallback
        if (success) {
            ToastUtils.showShort(TextCodec.decode(""))
            callback?.onSuccess(0)
        } else {
            ToastUtils.showShort(TextCodec.decode(""))
            callback?.onFailure(0)
        }
    }

    /**
     * Reports the purchase with the pay mode, submits the order and schedules the product refresh
     * one second later.
     */
    private fun onPaySuccess(
        source: EventHelper?,
        product: VipProductBean,
        currentPayType: PayType,
        enabled: Boolean,
        bean: VipPayController,
        richActivityCallback: PayCallback<Int, Int>?,
        result: FunctionInnerBuy.OrderInfo
    ) {
        Tag.log(TextCodec.decode("") + result.orderNo)
        val eventName = source?.eventName ?: ""
        val activityType = source?.activityType ?: ""
        val contentId = product.showGoodsName ?: ""
        val fromId = source?.bean?.execId ?: ""
        val prefixTrack = source?.payScene?.info ?: ""
        val trackPage = source?.fromPage ?: ""
        AnalyticsTracker.track2(
            eventName,
            AnalyticsTracker.buildParams(
                activityType,
                TextCodec.decode(""),
                module = TextCodec.decode(""),
                goodsName = contentId,
                execId = fromId,
                payMode = currentPayType.code,
                payScene = prefixTrack,
                fromPage = trackPage
            )
        )
        submitProductOrder(product)
        postLoginHandler.sendEmptyMessageDelayed(REQ_GET_VIP_PRODUCTS, 1000L)
        // An auto-renewal product paid while enabled and not logged in is checked on the server
        // once, with enabled cleared first. Paid shows the success dialog, and unpaid goes to
        // queryPayStatus with no success callback yet.
        if (isAutoRenewProduct(product) && enabled && !AppConfigHelper.isLoggedIn()) {
            bean.enabled = false
            checkOrderAndPay(
                product,
                {
                    Tag.log(TextCodec.decode(""))
                    showPaySuccessDialog(bean) { richActivityCallback?.onSuccess(0) }
                },
                {
                    Tag.log(TextCodec.decode(""))
                    queryPayStatus(bean)
                }
            )
        } else {
            showPaySuccessDialog(bean) { richActivityCallback?.onSuccess(0) }
        }
    }

    /**
     * Unlike onPaySuccess, this tracking call sends no pay mode and never checks the order on the
     * server.
     */
    private fun onPayNoAutoRenewalSuccess(
        source: EventHelper?,
        product: VipProductBean,
        bean: VipPayController,
        goodsId: String,
        richActivityCallback: PayCallback<Int, Int>?,
        result: FunctionInnerBuy.OrderInfo
    ) {
        Tag.log(TextCodec.decode("") + result.orderNo)
        val eventName = source?.eventName ?: ""
        val activityType = source?.activityType ?: ""
        val anchorId = TextCodec.decode("")
        val module = TextCodec.decode("")
        val contentId = product.showGoodsName ?: ""
        val fromId = source?.bean?.execId ?: ""
        val prefixTrack = source?.payScene?.info ?: ""
        val trackPage = source?.fromPage ?: ""
        AnalyticsTracker.track2(
            eventName,
            AnalyticsTracker.buildParams(
                activityType,
                anchorId,
                module = module,
                goodsName = contentId,
                execId = fromId,
                payScene = prefixTrack,
                fromPage = trackPage
            )
        )
        submitProductOrder(product)
        postLoginHandler.sendEmptyMessageDelayed(REQ_GET_VIP_PRODUCTS, 1000L)
        // reportAction and the caller's onSuccess(0) both run only after the success dialog exits.
        showPaySuccessDialog(bean) {
            reportAction(result.orderNo, goodsId, source?.fromPage)
            richActivityCallback?.onSuccess(0)
        }
    }

    private fun onPayFailed(
        enabled: Boolean,
        bean: VipPayController,
        richActivityCallback: PayCallback<Int, Int>?,
        error: ErrorInfo
    ) {

        Tag.log(TextCodec.decode(""))
        // On the first failure, enabled is cleared and the flow branches. If the required app is
        // installed and the user is not logged in, the pay scene becomes the detain dialog and
        // detainUser runs. Otherwise the failed dialog offers a retry (choice 1) or failure code 4
        // (choice 0).
        if (enabled) {
            bean.enabled = false
            if (isRequiredAppInstalled() && !AppConfigHelper.isLoggedIn()) {
                bean.eventHelper?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                detainUser(bean)
            } else {
                showPayFailedDialog(bean) { choice ->
                    if (choice == 0) {
                        richActivityCallback?.onFailure(4)
                    } else if (choice == 1) {
                        payWithInnerBuy(bean)
                    }
                }
            }
        } else {
            // A failure after a retry shows the error message and reports code 3.
            ToastUtils.showShort(TextCodec.decode("") + error.message)
            richActivityCallback?.onFailure(3)
        }
    }

    /**
     * Delivers a product group id together with a pay parameter. setPayResultCallback stores the
     * implementation.
     */
    interface PayResultCallback {
        fun onResult(productGroupId: String, payParam: String)
    }
}
