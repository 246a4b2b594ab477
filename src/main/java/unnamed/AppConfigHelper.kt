/*
 * Keeps app-wide configuration and user state in one singleton. The login session is cached in
 * memory and in SPUtils preferences, and the device user info is stored as Gson JSON, which the
 * VIP, A/B-flag and first-day checks parse again on each call. Title, subtitle and first-launch
 * strings come from string resources first, then from branches keyed on AppManager's channel and
 * essential-info values. requestInsertTag and requestUserInfo go through EventReporter; the
 * user-info path saves what it receives and posts a UserVipInfo on EventBus. buildReportPayload
 * gathers device, version and channel fields with a time-based sign.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.util.AESUtils

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.lemon.nmbz.R
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DeviceInfo
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AppConfigHelper {
    var ringtoneConfig: VideoRingtoneConfig = VideoRingtoneConfig()

    // Enables the first channel check in isPremiumUser
    private val channelCheckEnabled = true

    /**
     * Returns the in-memory session first. Otherwise it parses the JSON kept in preferences and
     * stores the result in the field, so later calls skip the read. setLoginInfo(null) writes an
     * empty string, which TextUtils.isEmpty rejects, so a signed-out state reads back as null.
     */
    fun loginInfo(): SessionConfig? {
        if (loginInfo != null) {
            return loginInfo
        }
        val loginInfoCache = SPUtils.getInstance().getString(
            TextCodec.decode("")
        )
        if (!TextUtils.isEmpty(loginInfoCache)) {
            loginInfo = GsonUtils.fromJson<SessionConfig>(loginInfoCache, SessionConfig::class.java)
            return loginInfo
        }
        return null
    }

    /**
     * Nothing is cached here: every call reads and parses preferences again, and each check below
     * that calls it pays that cost. It returns null when no JSON has been saved.
     */
    fun loadUserInfo(): DevicesUserInfo? {
        val userInfoCache = SPUtils.getInstance().getString(
            TextCodec.decode("")
        )
        return if (TextUtils.isEmpty(userInfoCache)) {
            null
        } else {
            GsonUtils.fromJson<DevicesUserInfo>(userInfoCache, DevicesUserInfo::class.java)
        }
    }

    /**
     * Serializes the whole object with Gson and overwrites the stored entry, so any field left
     * unset on userInfo replaces the saved value.
     */
    fun saveUserInfo(userInfo: DevicesUserInfo) {
        val json: String = GsonUtils.toJson(userInfo)
        SPUtils.getInstance().put(TextCodec.decode(""), json)
    }

    /**
     * True if any entry in the wallpaper VIP list has the given type. No user info or no list
     * gives false. Example: stored types [1, 3] give true for 3 and false for 2. The loop keeps
     * scanning after a match, which does not change the result.
     */
    private fun hasVipType(vipType: Int): Boolean {
        var isSuperVip = false
        val userInfo = loadUserInfo()
        if (userInfo != null) {
            if (userInfo.getWallpaperVipDto()?.getWallpaperVipList() != null) {
                for (vip in userInfo.getWallpaperVipDto()?.getWallpaperVipList() ?: emptyList()) {
                    if (vip.getVipType() == vipType) {
                        isSuperVip = true
                    }
                }
            }
        }
        return isSuperVip
    }

    /**
     * Short-circuits left to right, so a basic VIP costs one preferences parse, while a non-VIP
     * user costs three.
     */
    fun isAnyVipType(): Boolean {
        return isBasicVip() || isSuperVip() || isPremiumVip()
    }

    /**
     * This is the only public way to set mainTabBean, since its setter is private. appStyle and
     * isControlStyle read whatever bean is set here.
     */
    fun updateMainTabBean(bean: MainTabBean?) {
        mainTabBean = bean
    }

    /** Drops the state loaded at start (the main screen is gone; the next start loads it again). */
    fun clearState() {
        mainTabBean = null
    }

    /** The app config loaded at start; with an activity, its progress bar shows while the page loads its data. */
    fun loadConfig(activity: Activity? = null): MainTabBean {
        if (activity != null) showProgressBar(activity = activity)
        // Never null. Before updateMainTabBean sets a bean, or after clearState, each call returns
        // a new default MainTabBean that is not kept, so changes made to it are lost. The progress
        // bar shown above stays until hideProgressBar removes it.
        return mainTabBean ?: MainTabBean()
    }

    fun isQqWxSkinEnabled(): Boolean {
        val userInfo = loadUserInfo()
        // Defaults to enabled when no user info exists. Otherwise it is true only when the stored
        // value is exactly 1, so 0 or 2 both give false. requestUserInfo also fills a missing
        // value with 1.
        return (if (userInfo == null) 1 else userInfo.getQqWxSkinAB()) == 1
    }

    fun isPopAdEnabledForSlide(): Boolean {
        val userInfo = loadUserInfo()
        // Defaults to disabled when no user info exists; only a stored 1 turns it on.
        return (if (userInfo == null) 0 else userInfo.isPopAdForSlideHomeList()) == 1
    }

    fun getFirstDayValue(): Int {
        // Maps isFirstDay to 1 or 0. A missing user, or a null flag, gives 0.
        val isFirstDay = if (loadUserInfo()?.getFirstDay() ?: false) 1 else 0
        return isFirstDay
    }

    fun isFirstDay(): Boolean {
        return loadUserInfo()?.getFirstDay() ?: false
    }

    fun getUserSex(): Int {
        val userInfo = loadUserInfo()
        // Returns 0 when no user info is stored; otherwise the stored value is passed through
        // unchanged.
        return if (userInfo == null) 0 else userInfo.getSex()
    }

    /**
     * The VIP type codes used here are 1 for basic, 2 for premium and 3 for super, each checked by
     * hasVipType against the stored list.
     */
    fun isSuperVip(): Boolean {
        return hasVipType(3)
    }

    fun isBasicVip(): Boolean {
        return hasVipType(1)
    }

    fun isPremiumVip(): Boolean {
        return hasVipType(2)
    }

    fun isLoggedIn(): Boolean {
        // Delegates only to LoginChecker and does not look at the session kept by setLoginInfo.
        return LoginChecker.isSuccess()
    }

    /**
     * Precedence runs as follows. Resource bkls wins only when it is non-empty and the channel
     * equals a decoded constant. Resource bk9k wins whenever it is non-empty, whatever the
     * channel. Otherwise the essential-info value picks a branch, and the channel picks the string
     * within it.
     */
    fun getTitleText(): String {
        val channel = AppManager.getChannelFromApk2()
        val titleText = StringUtils.getString(com.lemon.nmbz.R.string.bkls)
        if (titleText != null && !titleText.isEmpty() && channel == TextCodec.decode("")) {
            return titleText
        }
        val titleText2 = StringUtils.getString(com.lemon.nmbz.R.string.bk9k)
        if (titleText2 != null && !titleText2.isEmpty()) {
            return titleText2
        }

        val essentialInfo2 = AppManager.getEssentialInfoValue()
        when (essentialInfo2) {
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            TextCodec.decode("") -> {
                return when (channel) {
                    // Both channel cases here splice the essential-info value between a decoded
                    // prefix and suffix.
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            // Any of these listed values yields a fixed string that does not contain the
            // essential-info value.
            TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            else -> {
                // Essential-info values not matched above end here, and every result in this
                // branch embeds that value.
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
        }
    }

    /**
     * Uses the same cascade as getTitleText with resources bkiq and bkyk. It has one fewer
     * single-value branch, and its grouped branch lists one more value.
     */
    fun getSubtitleText(): String {
        val channel = AppManager.getChannelFromApk2()
        val subtitle = StringUtils.getString(com.lemon.nmbz.R.string.bkiq)
        if (subtitle != null && !subtitle.isEmpty() && channel == TextCodec.decode("")) {
            return subtitle
        }
        val subtitle2 = StringUtils.getString(com.lemon.nmbz.R.string.bkyk)
        if (subtitle2 != null && !subtitle2.isEmpty()) {
            return subtitle2
        }
        val essentialInfo2 = AppManager.getEssentialInfoValue()
        when (essentialInfo2) {
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
            TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            else -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
        }
    }

    /**
     * Uses the same resource-then-channel cascade with bk2d and bk5m and returns a display string.
     * The preference key firstLaunchKey below is set separately from a decoded constant.
     */
    fun getFirstLaunchKey(): String {
        val channel = AppManager.getChannelFromApk2()
        val footerText = StringUtils.getString(com.lemon.nmbz.R.string.bk2d)
        if (footerText != null && !footerText.isEmpty() && channel == TextCodec.decode("")) {
            return footerText
        }
        val footerText2 = StringUtils.getString(com.lemon.nmbz.R.string.bk5m)
        if (footerText2 != null && !footerText2.isEmpty()) {
            return footerText2
        }
        val essentialInfo2 = AppManager.getEssentialInfoValue()
        when (essentialInfo2) {
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
            TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("") -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("")
                    else -> TextCodec.decode("")
                }
            }
            else -> {
                return when (channel) {
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    TextCodec.decode("") -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                    else -> TextCodec.decode("") + AppManager.getEssentialInfoValue() + TextCodec.decode("")
                }
            }
        }
    }

    /**
     * Fixed once when the object is first initialized. isFirstLaunchFlagSet and
     * saveFirstLaunchFlag share it, so a saved flag stays true until preferences are cleared.
     */
    private var firstLaunchKey: String = TextCodec.decode("")

    fun isFirstLaunchFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(firstLaunchKey, false)
    }

    fun saveFirstLaunchFlag() {
        SPUtils.getInstance().put(firstLaunchKey, true)
    }

    /**
     * A read-increment-write on one preference. The count starts from 0 when absent, so the first
     * call stores 1. Example: a stored 4 is logged and saved as 5.
     */
    fun incrementLaunchCount() {
        var launchCount = SPUtils.getInstance().getInt(TextCodec.decode(""), 0)
        launchCount += 1
        Tag.log(TextCodec.decode("") + launchCount)
        SPUtils.getInstance().put(TextCodec.decode(""), launchCount)
    }

    fun getLaunchCount(): Int {
        return SPUtils.getInstance().getInt(TextCodec.decode(""), 0)
    }

    fun isFirstAppLaunch(): Boolean {
        // True only when the count is exactly 1. Before any increment the count is 0 and this
        // returns false, so a launch must call incrementLaunchCount before asking.
        return getLaunchCount() == 1
    }

    /**
     * Defaults to IAA until assigned; isIaaMode and isIapMode compare against it.
     */
    var appMode: AppMode = AppMode.IAA

    fun isIaaMode(): Boolean {
        return AppMode.IAA == appMode
    }

    fun isIapMode(): Boolean {
        return AppMode.IAP == appMode
    }

    /**
     * Defaults to COMPANY until assigned; isCompanyBodyType and isPersonalBodyType compare against
     * it.
     */
    var bodyType: MainBodyType = MainBodyType.COMPANY

    fun isCompanyBodyType(): Boolean {
        return MainBodyType.COMPANY == bodyType
    }

    fun isPersonalBodyType(): Boolean {
        return MainBodyType.PERSONAL == bodyType
    }

    /**
     * Held in memory only, so it is false again after each process start. isNotifiedState and
     * hasNotifiedFlag return the same value, and markNotified is the same as setNotified(true).
     */
    private var hasNotified = false
    fun isNotifiedState(): Boolean {
        return hasNotified
    }

    fun hasNotifiedFlag(): Boolean {
        return hasNotified
    }

    fun markNotified() {
        hasNotified = true
    }

    fun setNotified(notified: Boolean) {
        hasNotified = notified
    }

    /**
     * Filled either by loginInfo() from preferences or by setLoginInfo.
     */
    private var loginInfo: SessionConfig? = null

    /** Keeps the signed-in session (null signs out), in memory and in the preferences that loginInfo() reads. */
    fun setLoginInfo(info: SessionConfig?) {
        loginInfo = info
        SPUtils.getInstance().put(TextCodec.decode(""), if (info == null) "" else GsonUtils.toJson(info))
    }

    /**
     * Reads only the field, so after a restart this stays false until loginInfo() or setLoginInfo
     * has filled it, even if preferences hold a session.
     */
    fun hasLoginInfo(): Boolean {
        return loginInfo != null
    }

    /**
     * Uses the in-memory session only. It gives an empty string when none is loaded.
     */
    fun getLoginSessionId(): String = loginInfo?.host ?: ""

    /**
     * Written only through updateMainTabBean and clearState.
     */
    var mainTabBean: MainTabBean? = null
        private set

    private val appStyle: AppStyle
        get() {
            // NATURAL_MODE unless a bean is loaded and its naturalStatus is false. Example: with
            // no bean loaded, the result is NATURAL_MODE.
            var style = AppStyle.NATURAL_MODE
            mainTabBean?.apply {
                if (!naturalStatus) {
                    style = AppStyle.NO_NATURAL_MODE
                }
            }
            return style
        }

    private val isControlStyle: Boolean
        get() = mainTabBean?.controlAppStyle != false

    fun showAgreementDialog(appCompatActivity: Activity) {
        // The status code passed to onStatus is ignored, so the caller learns nothing of how the
        // dialog ended.
        AppSdkFacade.showPayDialog(appCompatActivity, object : PayDialogCallback {
            override fun onStatus(code: Int) {
            }
        })
    }

    fun showProgressBar(
        title: String = TextCodec.decode(""),
        id: Int = 0,
        activity: Activity? = null
    ) {
        // Falls back to the top activity and returns silently if there is none. Any view with id
        // clProgressRoot already in the decor view is removed before the new one is added.
        // Exceptions are printed, not rethrown, so a failure just leaves no overlay.
        try {
            val a: Activity? = if (null == activity) ActivityUtils.getTopActivity() else activity
            if (null == a) return
            val rootView: ViewGroup = a.window.decorView as ViewGroup

            //查找现存的进度
            val clProgressRoot: ViewGroup? = rootView.findViewById(R.id.clProgressRoot)
            if (null != clProgressRoot) {
                rootView.removeView(clProgressRoot)
            }

            // Without a parent, layout params declared on the inflated layout's root are not
            // applied; addView gives it the decor view's defaults.
            val pw = LayoutInflater.from(a).inflate(R.layout.layout_progress_bar, null)
            // The id is only stored as the view's tag. hideProgressBar removes by view id and does
            // not check it.
            pw.tag = id
            val tvProgress = pw.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvProgress)
            tvProgress.text = title

            rootView.addView(pw)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideProgressBar(activity: Activity? = null) {
        // Resolves the activity the same way as showProgressBar. It does nothing when no overlay
        // is found, and prints rather than rethrows any exception.
        try {
            val a: Activity? = if (null == activity) ActivityUtils.getTopActivity() else activity
            if (null == a) return

            val rootView: ViewGroup = a.window.decorView as ViewGroup

            //查找进度
            val clProgressRoot: ViewGroup? = rootView.findViewById(R.id.clProgressRoot)
            if (null != clProgressRoot) {
                rootView.removeView(clProgressRoot)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Set by requestInsertTag on success. It may be null if the response was null.
     */
    var insertTagBean: HomeInsertTagBean? = null

    /**
     * In the requests below, 1 reports success and 0 reports failure.
     */
    interface IntCallback {
        fun onResult(result: Int)
    }

    /**
     * The response carries a JSON string under a decoded key, which is parsed a second time into
     * HomeInsertTagBean. A null result still reports 1 but clears insertTagBean. A failure reports
     * 0 and leaves the field as it was.
     */
    fun requestInsertTag(listener: IntCallback) {
        EventReporter().reportEvent04(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                val bean = if (result == null) {
                    null
                } else {  GsonUtils.fromJson<HomeInsertTagBean>(
                        result.optString(TextCodec.decode("SVBCWA==")),
                        HomeInsertTagBean::class.java
                    )
                }
                insertTagBean = bean
                listener.onResult(1)
            }

            override fun onFailure(json: JSONObject?) {
                listener.onResult(0)
            }
        })
    }

    fun requestUserInfo(listener: IntCallback? = null) {
        EventReporter().eventKey11(object : ApiCallbacks2.JsonCallback {
            // Top-level A/B fields of DeviceInfo are copied onto the user info, with defaults of
            // an empty string for vipDoc, 0, 1 for qqWxSkinAB, 0 and 0, before saving. The VIP and
            // flag checks above therefore read them.
            override fun onSuccess(result: JSONObject?) {
                val bean = if (result == null) {
                    null
                } else {
                     GsonUtils.fromJson<DeviceInfo>(
                            result.optString(TextCodec.decode("SVBCWA==")),
                            DeviceInfo::class.java
                        )
                }
                val userInfo = bean?.getUserInfo()
                // Only when user info is present does this save it, post UserVipInfo and report 1.
                // A success without user info leaves stored data unchanged and calls no listener.
                if (userInfo != null) {
                    userInfo?.setVipDoc(bean?.vipDoc ?: "")
                    userInfo?.setPopVipWindows(bean?.popVipWindows ?: 0)
                    userInfo?.setQqWxSkinAB(bean?.qqWxSkinAB ?: 1)
                    userInfo?.setFirstStartAdPositionAB(bean?.firstStartAdPositionAB ?: 0)
                    userInfo?.setPopAdForSlideHomeList(bean?.isPopAdForSlideHomeList() ?: 0)
                    // May assign null when the bean or its task flag is missing.
                    DebouncedClickTracker.enabledFlag = bean?.getTaskAB()
                    saveUserInfo(userInfo)
                    val sUserVipInfo = UserVipInfo()
                    sUserVipInfo.userInfo = userInfo
                    sUserVipInfo.vipInfo = bean?.vipDoc ?: ""
                    EventBus.getDefault().post(sUserVipInfo)
                    listener?.onResult(1)
                }
            }

            override fun onFailure(json: JSONObject?) {
                listener?.onResult(0)
            }
        })
    }

    fun hasWallpapersLoaded(): Boolean {
        // True once AllWallpaper has at least one set counted by WallPaperModuleHelper.
        return WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) > 0
    }

    fun buildReportPayload(): JSONObject {
        val payload = JSONObject()
        // The time is read once and used both for the time field and for generateSign, so the sign
        // matches the time sent. Several values are written by two put calls each.
        val sCurrentTimeMillis = System.currentTimeMillis()
        payload.put(TextCodec.decode(""), AppManager.getEssentialInfoValue())
        payload.put(TextCodec.decode(""), AppManager.getEssentialInfoValue())
        // The device id is encrypted with AESUtils before it is added.
        payload.put(TextCodec.decode(""), AESUtils.encrypt(DeviceInformation.getDeviceId()))
        payload.put(TextCodec.decode(""), sCurrentTimeMillis)
        val sign = AESUtils.generateSign(sCurrentTimeMillis, TextCodec.decode(""))
        payload.put(TextCodec.decode(""), sign)
        payload.put(TextCodec.decode(""), TextCodec.decode(""))
        payload.put(TextCodec.decode(""), TextCodec.decode(""))

        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionName(AppManager.context))
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionCode(AppManager.context))
        // The version code is added both as a number and as its string form.
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionCode(AppManager.context).toString())
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionName(AppManager.context))
        payload.put(TextCodec.decode(""), DeviceInformation.getModel())
        payload.put(TextCodec.decode(""), DeviceInformation.getModel())
        payload.put(TextCodec.decode(""), DeviceInformation.getOsVersion())
        payload.put(TextCodec.decode(""), DeviceInformation.getSerial())
        payload.put(TextCodec.decode(""), AppVersionHelper.getOpPackageName2())
        payload.put(TextCodec.decode(""), TextCodec.decode(""))
        payload.put(TextCodec.decode(""), AppManager.loadActivityChannel())
        payload.put(TextCodec.decode(""), AppManager.getChannelFromApk2())
        payload.put(TextCodec.decode(""), AppManager.getChannelFromApk2())

        payload.put(TextCodec.decode(""), DeviceInformation.getOsVersion())
        payload.put(TextCodec.decode(""), DeviceInformation.getCarrier())
        payload.put(TextCodec.decode(""), DeviceInformation.getLanguage())
        payload.put(TextCodec.decode(""), DeviceInformation.getTimeZone())
        // The login state is added as a boolean from LoginChecker.
        payload.put(TextCodec.decode(""), LoginChecker.isSuccess())
        return payload
    }

    fun isLoggedInAndKeyMatch(): Boolean {
        // True only when LoginChecker reports success and the APK channel equals a decoded
        // constant. isLoggedInAndKeyMatchAlt has the same shape.
        return LoginChecker.isSuccess() && AppManager.getChannelFromApk2() == TextCodec.decode("")
    }

    fun isLoggedInAndKeyMatchAlt(): Boolean {
        return LoginChecker.isSuccess() && AppManager.getChannelFromApk2() == TextCodec.decode("")
    }

    fun isPremiumUser(): Boolean {
        // ORs five conditions left to right with short-circuiting; channelCheckEnabled gates only
        // the first. Every term includes a LoginChecker success check, so a user who is not logged
        // in always gets false. Example: logged in with a matching APK channel, the first term
        // alone gives true.
        return (channelCheckEnabled && isLoggedInAndKeyMatch()) || isLoggedInAndKeyMatchAlt() || (AppManager.getEssentialInfoValue() == TextCodec.decode("") && isLoggedIn()) || (AppManager.getEssentialInfoValue() == TextCodec.decode("") && isLoggedIn()) || (AppManager.getEssentialInfoValue() == TextCodec.decode("") && isLoggedInAndKeyMatch())
    }

    fun isLoggedInTypeMatch(): Boolean {
        // Three gates return early in order: login, then activity channel, then essential-info
        // value.
        if (!isLoggedIn()) {
            return false
        }
        if (AppManager.loadActivityChannel() != TextCodec.decode("")) {
            return false
        }
        return AppManager.getEssentialInfoValue() == TextCodec.decode("")
    }

    fun isConfigKeyMatch(vipType: Int): Boolean {
        // Kotlin == is null-safe, so a null AB value compares unequal and gives false.
        // matchesConfigKey below has the same shape.
        return TextCodec.decode("") == GroupingConfigLoader.getAbValue(vipType)
    }

    fun matchesConfigKey(vipType: Int): Boolean {
        return TextCodec.decode("") == GroupingConfigLoader.getAbValue(vipType)
    }

    fun isVipUser(): Boolean {
        return false
    }

}
