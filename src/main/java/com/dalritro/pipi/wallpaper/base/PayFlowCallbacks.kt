package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.Callback2
import unnamed.OpenCallback
import unnamed.PayCallback
import unnamed.VipPayController
import java.util.TimerTask

// The small steps of PayManager's purchase flow, handed to its dialogs and requests.

/** Payment failed dialog: its choice (1 retry, 0 leave) goes to onExit. */
class PayFailedCallback(private val onExit: (Int) -> Unit) : Callback2<Int> {
    override fun call(t: Int) = onExit(t)
}

/** Payment success dialog closed. */
class PaySuccessCallback(private val onExit: () -> Unit) : Callback2<Int> {
    override fun call(t: Int) = onExit()
}

/** The auto-renewal success dialog closes. */
interface PaySuccessfulCallback {
    fun close()
}

class PaySuccessAutoRenewalCallback(private val onComplete: () -> Unit) : PaySuccessfulCallback {
    override fun close() = onComplete()
}

/** The detain dialog after a failed payment: open pays again, close leaves with 1. */
class PayFailedDetainCallback(private val bean: VipPayController, private val onExit: (Int) -> Unit) : OpenCallback {
    override fun onOpen() = PayManager.pay(bean)
    fun close() = onExit(1)
}

/** The auto-renewal agreement dialog: agreed (1) goes on to pay. */
class AutoRenewalProxyCallback(private val bean: VipPayController) : Callback2<Int> {
    override fun call(t: Int) {
        if (t == 1) PayManager.pay(bean)
    }
}

/** "Agree to the terms first" dialog: agreed (1) ticks the box and goes on. */
class CheckAgreeProxyCallback(private val proxy: CheckBox, private val bean: VipPayController) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == 1) {
            proxy.isChecked = true
            PayManager.checkIsAgreeProxy4Auto(bean)
        }
    }
}

/** Counts the offer's seconds down to zero, once a second. */
class CountdownTask : TimerTask() {
    override fun run() {
        val left = PayManager.getCountdownSeconds()
        if (left > 0) PayManager.setCountdownSeconds(left - 1) else cancel()
    }
}

/** Leaving the detain flow needs nothing more by default. */
class DetainUserDefault : (Int) -> Unit {
    override fun invoke(result: Int) {}
}

/** The support-author button shows the first product of the list. */
class InitInfoCallback : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(list: ArrayList<VipProductBean>) {
        if (list.isNotEmpty()) PayManager.setCurrentProduct(list[0])
    }
}

/** The subscription rules dialog: agreed (1) goes on to pay. */
class RuleDialogListener(private val bean: VipPayController) : Callback2<Int> {
    override fun call(t: Int) {
        if (t == 1) PayManager.pay(bean)
    }
}

/** The auto-renewal success dialog closed: the purchase succeeded. */
class AutoRenewSuccessAction(private val callback: PayCallback<Int, Int>?) : () -> Unit {
    override fun invoke() {
        callback?.onSuccess(1)
    }
}

/** The payment success dialog closed: the purchase succeeded. */
class PaySuccessAction(private val callback: PayCallback<Int, Int>?) : () -> Unit {
    override fun invoke() {
        callback?.onSuccess(1)
    }
}
