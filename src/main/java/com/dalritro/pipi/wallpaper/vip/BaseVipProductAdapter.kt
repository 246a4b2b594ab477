/*
 * Picks which membership product starts out selected and shows the product list. chooseProduct
 * takes the incoming products and, when the user is logged in, drops auto-renew products. It then
 * computes selectedIndex through a chain of index lookups and hands the list to the adapter with
 * setList. Finally it reports the selected product through the callback. The lookups scan the same
 * list in order and return the first match, or -1 when nothing matches.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppConfigHelper

abstract class BaseVipProductAdapter(layoutId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {

    /** 当前已选中的 Item 下标 */
    var selectedIndex: Int = 0

    /**
     * 选择一个商品，并且刷新界面。
     */
    fun chooseProduct(products: ArrayList<VipProductBean>, payType: PayType, onItemClick: (VipProductBean) -> Unit) {
        // The original list is not changed: filtering builds a new list and reassigns this
        // variable.
        var newProducts = products
        // 登录状态下，列表中过滤掉满足 isAutoRenewProduct 的商品
        if (AppConfigHelper.isLoggedIn()) {
            val arrayList = ArrayList<VipProductBean>()
            products.forEach {
                if (!PayManager.isAutoRenewProduct(it)) {
                    arrayList.add(it)
                }
            }
            newProducts = ArrayList(arrayList)
        }

        // 计算默认选中的下标
        selectedIndex = chooseProductPayWay(newProducts)
        // 刷新列表数据
        setList(newProducts)
        // An empty list still gives selectedIndex 0, but data.size is 0, so this check stops the
        // callback from being invoked.
        if (selectedIndex >= 0 && selectedIndex < data.size) {
            onItemClick(data[selectedIndex])
        }
    }

    /** 按优先级查找默认选中商品的下标，均找不到时为 0。 */
    private fun chooseProductPayWay(products: ArrayList<VipProductBean>): Int {
        // Example with the required app installed, no auto-renew products, and the list [A: WX
        // only, B: ALI]: findAliIndex returns 1, so B is selected. Without the app, the same list
        // selects A at index 0.
        return if (PayManager.isRequiredAppInstalled()) {
            // 依次查找：isAutoRenewProduct 商品、支持支付宝的商品、支持微信的商品
            var alipayIndex = findPurchasedIndex(products)
            if (alipayIndex == -1) {
                alipayIndex = findAliIndex(products)
            }

            if (alipayIndex == -1) {
                alipayIndex = findWxIndex(products)
            }
            // 前面3种选择均没有，默认选中第一个。
            if (alipayIndex == -1) {
                alipayIndex = 0
            }
            // The variable is named for Alipay, but at this point it may hold the auto-renew
            // match, the WeChat match or the fallback 0.
            alipayIndex
        } else {
            // 只查找支持微信的商品
            var wxIndex = findWxIndex(products)
            // 找不到时默认选中第一个。
            if (wxIndex == -1) {
                wxIndex = 0
            }

            wxIndex
        }
    }

    /** 找到第一个满足 [PayManager.isAutoRenewProduct] 的商品下标，找不到则为 -1。 */
    private fun findPurchasedIndex(products: ArrayList<VipProductBean>): Int {
        for (index in 0 until products.size) {
            val product = products[index]
            if (PayManager.isAutoRenewProduct(product)) {
                return index
            }
        }
        return -1
    }

    /** 找到支持 ali 的商品下标，找不到则为 -1。 */
    private fun findAliIndex(products: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(products, PayType.ALI)
    }

    /** 找到支持 wechat 的商品下标，找不到则为 -1。 */
    private fun findWxIndex(products: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(products, PayType.WX)
    }

    /** 查找 [products] 中第一个支持 [payType] 的商品下标，找不到则为 -1。 */
    private fun findIndexByPayType(products: ArrayList<VipProductBean>, payType: PayType): Int {
        var index = -1
        for (i in 0 until products.size) {
            // A product whose payChannel is null is skipped. The inner loop keeps scanning the
            // remaining channels, but any match still sets index to this same i.
            products[i].payChannel?.let { list ->
                list.forEach { payChannelBean ->
                    if (payChannelBean.channelCode == payType.code) {
                        index = i
                    }
                }
            }
            // Stopping here makes the first matching product win, even if later products also
            // support the channel.
            if (index != -1) {
                break
            }
        }
        return index
    }
}
