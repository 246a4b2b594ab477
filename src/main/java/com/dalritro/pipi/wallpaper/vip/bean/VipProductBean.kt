package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep
import java.io.Serializable

/** A VIP product as the server lists it: names, prices, discounts, the free trial and the signing type. */
@Keep
class VipProductBean : Serializable {
    var showGoodsId: String? = ""
    var showGoodsName: String? = ""
    var showAmount: String? = ""
    var showDoc: String? = ""
    var showDayAmountStr: String? = ""
    var originAmount: String? = ""
    var originAmountDoc: String? = ""
    var goodsExtDoc: String? = ""
    var commodityProperty: String? = ""
    var commodityAttention: String? = ""
    // 1: single payment, 2: signed auto-renewal
    var signType: Int = 0
    /** the kind of list item the server sends (0 = a product); the nature product list binds by it */
    var type: Int = 0
    var freeDay: Int = 0
    // unit of freeDay: 1 day, 2 hour, 3 minute
    var freeDayType: Int = 0
    var discountAmount: DiscountBean? = null
    var discountList: ArrayList<DiscountBean>? = null
    // the pay ways (Alipay, WeChat) this product can be bought with
    var payChannel: ArrayList<PayChannelBean>? = null
    // set when the second payment attempt of this product starts
    var isPay4Second: Boolean = false

    @Keep
    class PayChannelBean : Serializable {
        var channelCode: Int = 0
    }

    @Keep
    class DiscountBean : Serializable {
        var discountId: Int = 0
        var actualGoodsId: String? = ""
        var amount: String? = ""
    }
}
