/*
 * The chosen pay way lives in payType. execute wires the two rows and picks the default, and
 * updateProduct applies a product's rule. Every change ends in refresh, which redraws the rows
 * from payType, style and product. For an auto-renew product, ALI is forced, WeChat is hidden and
 * a WeChat tap is ignored.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The pay-way choice of a VIP page (Alipay or WeChat) inside the given root: keeps the chosen PayType, and offers
 * only Alipay for signed (auto-renewal) products.
 */
class PayTypeViewHelper(private val root: View) {

    enum class Style {
        NORMAL,
        OPEN_VIP_DIALOG,
        NATURE
    }

    /**
     * Only decides whether the whole rows are marked selected; NATURE leaves them unselected, and
     * only the check boxes show the choice.
     */
    private var style: Style = Style.NORMAL

    var payType: PayType = PayType.ALI
        private set

    private var product: VipProductBean? = null

    fun setStyle(style: Style) {
        this.style = style
    }

    fun execute() {
        root.findViewById<View>(R.id.clPayAli)?.setOnClickListener { select(PayType.ALI) }
        root.findViewById<View>(R.id.clPayWx)?.setOnClickListener { select(PayType.WX) }
        // If the Alipay app is not installed, WX becomes the default, though a later auto-renew
        // product still forces ALI.
        if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
            // without Alipay installed WeChat is offered first
            payType = PayType.WX
        }
        refresh()
    }

    fun updateProduct(product: VipProductBean) {
        this.product = product
        if (PayManager.isAutoRenewProduct(product)) payType = PayType.ALI
        refresh()
    }

    private fun select(type: PayType) {
        val p = product
        // For an auto-renew product, a WeChat tap is ignored.
        if (type == PayType.WX && p != null && PayManager.isAutoRenewProduct(p)) return
        payType = type
        refresh()
    }

    private fun refresh() {
        // With no product yet, WeChat stays visible.
        val autoRenew = product?.let { PayManager.isAutoRenewProduct(it) } ?: false
        root.findViewById<View>(R.id.clPayWx)?.visibility = if (autoRenew) View.GONE else View.VISIBLE
        root.findViewById<View>(R.id.cbPayAli)?.isSelected = payType == PayType.ALI
        root.findViewById<View>(R.id.cbPayWx)?.isSelected = payType == PayType.WX
        root.findViewById<View>(R.id.clPayAli)?.isSelected = style != Style.NATURE && payType == PayType.ALI
        root.findViewById<View>(R.id.clPayWx)?.isSelected = style != Style.NATURE && payType == PayType.WX
    }
}
