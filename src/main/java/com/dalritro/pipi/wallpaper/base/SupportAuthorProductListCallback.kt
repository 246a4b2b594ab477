/*
 * Scans the VIP products for the first one that auto-renews, has free trial days and has a
 * non-empty display amount. It passes a value built from that amount to both PayManager setters
 * and stops; if no product matches, nothing is set.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.TextCodec

object SupportAuthorProductListCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(list: ArrayList<VipProductBean>) {
        for (bean in list) {
            if (!PayManager.isAutoRenewProduct(bean)
                || bean.freeDay <= 0 || TextUtils.isEmpty(bean.showAmount)) {
                continue
            }
            PayManager.setPendingPayParam(bean.showAmount + TextCodec.decode(""))
            PayManager.setProductGroupId(bean.showAmount + TextCodec.decode(""))
            break
        }
    }
}
