/*
 * Fetches new-user VIP data through EventReporter, caches the parsed bean, and keeps persisted
 * yes/no flags for whether prompts were shown. requestVipInfo is the only method that fills the
 * cache. shouldShowVipPrompt reads that cache, so it answers true until a request has succeeded.
 * The flag methods read and write shared preferences under keys built by TextCodec.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object NewPeopleVipManager {

    /**
     * Null until a request succeeds, and overwritten by each later success.
     */
    var vipBean: NewPeopleVipBean? = null

    interface VipCallback {
        fun onSuccess(bean: Any)
        fun onFailed()
    }

    fun requestVipInfo(callback: VipCallback? = null) {
        EventReporter().reportEvent21(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(jsonData: JSONObject?) {
                // The bean is parsed from a JSON string stored under one field of the response,
                // not from the response object itself.
                val vipBean = if (jsonData == null) null
                    else GsonUtils.fromJson(jsonData.optString(TextCodec.decode("")), NewPeopleVipBean::class.java)
                Tag.log(TextCodec.decode("") + vipBean)
                this@NewPeopleVipManager.vipBean = vipBean
                callback?.onSuccess(vipBean!!)
            }

            override fun onFailure(jsonData: JSONObject?) {
                callback?.onFailed()
            }
        })
    }

    fun preloadVipInfo() {
        EventReporter().reportEvent42(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(jsonData: JSONObject?) {
            }

            override fun onFailure(jsonData: JSONObject?) {
            }
        })
    }

    /**
     * True unless a cached bean has freeVipStatus 3: no bean gives true, status 1 gives true,
     * status 3 gives false.
     */
    fun shouldShowVipPrompt(): Boolean {
        val bean = vipBean
        return !(bean != null && bean.freeVipStatus == 3)
    }

    fun isPopupShown(): Boolean {
        // Each flag defaults to false when its key was never written and stays true once marked,
        // since no method here clears it.
        return SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)
    }

    fun markPopupShown() {
        SPUtils.getInstance().put(TextCodec.decode(""), true)
    }

    fun isPopupShownFlag(): Boolean {
        return SPUtils.getInstance().getBoolean(TextCodec.decode(""), false)
    }

    fun markPopupShownFlag() {
        SPUtils.getInstance().put(TextCodec.decode(""), true)
    }
}
