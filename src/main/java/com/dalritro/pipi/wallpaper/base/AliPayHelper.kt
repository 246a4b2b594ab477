/*
 * Runs an Alipay purchase when its host activity resumes. The constructor registers a lifecycle
 * observer, and each onResume calls startPayment. startPayment acts only when a product is set and
 * PayManager.payCompleted is true, and runs callback after a successful payByAli. release
 * unregisters the observer and drops the product and callback; a host that is not an
 * AppCompatActivity never gets the observer, so nothing runs.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayCallback
import unnamed.TextCodec

class AliPayHelper constructor(var activity: Activity) {
    var vipProduct: VipProductBean?=null
    var callback: () -> Unit = {}
    var eventHelper : EventHelper?=null

    /**
     * Lazy so that addObserver and removeObserver receive the same instance; removal only matches
     * that object.
     */
    private val observer: LifecycleObserver by lazy {
        object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                startPayment()
            }
        }
    }

    init {
        // If the activity is already resumed, the lifecycle replays onResume to a newly added
        // observer, so a payment can start during construction.
        registerObserver()
    }

    // The flag is cleared before the request, so a pending payment is handled only once
    private fun startPayment() {
        vipProduct
            ?.apply {
                if (PayManager.payCompleted) {
                    Tag.log(TextCodec.decode(""))
                    PayManager.payCompleted = false
                    PayManager.payByAli(
                        activity,
                        this,
                        eventHelper,
                        object : PayCallback<Int, Int> {
                            override fun onSuccess(data: Int) {
                                callback.invoke()
                            }

                            override fun onFailure(errorCode: Int) {
                            }
                        })
                }
            }

    }

    fun release() {
        callback = {}
        vipProduct = null
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }


    fun registerObserver() {
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(observer)
    }
}
