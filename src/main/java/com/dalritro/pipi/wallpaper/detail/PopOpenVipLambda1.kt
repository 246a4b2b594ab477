/*
 * Adapts an Int result code to the given PayCallback: codes 1 and 3 both report onSuccess(0), and
 * every other code is only logged.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.PayCallback
import unnamed.TextCodec

class PopOpenVipLambda1(  val commonCallBack: PayCallback<Int,Int>) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        when(p1){
            1->{
                commonCallBack.onSuccess(0)
            }
            3->{
                commonCallBack.onSuccess(0)
            }
            else ->{
                Tag.log(TextCodec.decode(""))
            }
        }
    }

}
