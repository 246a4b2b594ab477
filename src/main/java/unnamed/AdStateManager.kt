package unnamed

import com.blankj.utilcode.util.SPUtils

/** The user state the ad flows read and refresh: VIP checks, the user info after an ad or a purchase, ad states. */
object AdStateManager {
    @JvmStatic
    fun isAnyVipType(): Boolean = AppConfigHelper.isAnyVipType()

    /** Records the state of an ad flow under its key. */
    @JvmStatic
    fun reportAdState(key: String, state: Int) = SPUtils.getInstance().put(key, state)

    /** The user info (login, VIP, account body type) fetched again. */
    @JvmStatic
    fun loginInfo() = AppConfigHelper.requestUserInfo()

    @JvmStatic
    fun refreshVipState() = AppConfigHelper.requestUserInfo()

    @JvmStatic
    fun bodyType() = AppConfigHelper.requestUserInfo()
}
