/*
 * Converts a generic callback value to an Int. For the value 1 it shows a non-cancelable
 * SubscriptionRuleDialog built on the controller's activity; every other value is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.VipPayController

/**
 * 规则回调
 */
class RuleDialogCallback(
    private val controller: VipPayController
) : Callback2<Any> {

    override fun call(any: Any) {
        // The argument must be a Number, or the cast throws ClassCastException; a Double 1.9
        // truncates to 1 and opens the dialog.
        onRuleDialogResult((any as Number).toInt())
    }

    fun onRuleDialogResult(i: Int) {
        when (i) {
            // 显示订阅规则
            1 -> {
                // 显示订阅规则弹框
                val view = SubscriptionRuleDialog(controller, RuleDialogListener(controller))
                DialogFactory.DialogBuilder(controller.activity)
                    .setCancelable(false)
                    .setDialog(view)
                    .show()
            }
        }
    }

}
