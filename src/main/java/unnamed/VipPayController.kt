/*
 * Holds the state of one VIP purchase as public mutable fields that callers set and read. These
 * include the chosen product, payment type, source, Alipay helper, result and event callbacks, and
 * the agreement checkbox. The companion builds a JSON string from a purchase type's code and a
 * sub-model.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class VipPayController(
    mContext: Activity, var product: VipProductBean
) {
    companion object PayParamsBuilder {
        fun buildParams(buyType : BeanType, subModel : String): String {
            val json = JSONObject()
            json.put(TextCodec.decode(""), buyType.code)
            json.put(TextCodec.decode(""), subModel)
            return json.toString()
        }
    }

    var aliPayHelper: AliPayHelper? = null

    var resultCallback: PayCallback<Int, Int> ?= null
    var eventHelper: EventHelper ?= null

    /**
     * Starts as the constructor's product, while originalProduct starts null.
     */
    var selectedProduct: VipProductBean = product
    var originalProduct: VipProductBean? = null

    var source = ""

    var activity: Activity = mContext
    var enabled = true
    var payType : PayType = PayType.NONE

    var agreementBox: CheckBox?=null

}
