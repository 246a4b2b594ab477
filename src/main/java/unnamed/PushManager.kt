/*
 * Wraps JPush setup, tagging and registration reporting. initPush grants collection consent, turns
 * off LBS and sets debug mode from AppManager.isFloatViewEnabled(). It then initializes the SDK,
 * clears the badge and calls uploadStatus when a registration id exists and a stored boolean is
 * false. uploadStatus sends the id through EventReporter and writes true to a preference on
 * success. disablePush revokes consent and auto-wakeup.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object PushManager {

    /**
     * 极光推送初始化
     */
    fun initPush(context: Context) {
        // Consent is set before init runs, so it is already in place when the SDK starts.
        JCollectionAuth.setAuth(context, true)
        JCoreInterface.setImLBSEnable(context, false)
        JPushInterface.setDebugMode(AppManager.isFloatViewEnabled())
        JPushInterface.init(context.applicationContext)

        // The id can be empty right after init, and then no upload happens on this call.
        val registrationId = JPushInterface.getRegistrationID(context)
        val registrationIdUploaded = PrefsHolder.prefs().getBoolean(
            TextCodec.decode(""), false
        )
        Tag.PUSH.log(TextCodec.decode("") + registrationId)

        // Resets the launcher badge to zero on every init.
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        // Upload the registration id only once
        if (!TextUtils.isEmpty(registrationId) && !registrationIdUploaded) {
            uploadStatus(registrationId)
        }
    }

    fun disablePush(context: Context) {
        JCollectionAuth.setAuth(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
    }

    fun addTag(context: Context, tag: String) {
        val tagSet = LinkedHashSet<String>()
        tagSet.add(tag)
        // The sequence number is fixed at 1 on every call, in both addTag and addTags.
        JPushInterface.addTags(context, 1, tagSet)
    }

    fun addTags(context: Context, tagSet: Set<String>) {
        JPushInterface.addTags(context, 1, tagSet)
    }

    /**
     * Returns without calling function when there is no registration id. When event 11 succeeds,
     * function gets a new, empty set because the response JSON is not read. On failure, function
     * is never called.
     */
    fun getTags(context: Context, function: (MutableSet<String>) -> Unit) {
        val registrationId = JPushInterface.getRegistrationID(context)
        if (TextUtils.isEmpty(registrationId)) {
            return
        }

        EventReporter().reportEvent11(object : EventCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.PUSH.log(TextCodec.decode(""))
                val mSet = LinkedHashSet<String>()
                function.invoke(mSet)
            }

            override fun onFailure(json: JSONObject?) {}
        })
    }

    /**
     * gongNengStr defaults to an empty string, so callers that pass only the id still send both
     * fields.
     */
    fun uploadStatus(registrationId: String, gongNengStr: String = ""){
        val json = JSONObject()
        json.put(TextCodec.decode(""), registrationId)
        json.put(TextCodec.decode(""), gongNengStr)

        EventReporter().reportEvent47(json, object : EventCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.PUSH.log(TextCodec.decode(""))
                PrefsHolder.prefs().put(TextCodec.decode(""), true)
            }

            // A failure writes nothing, so the preference stays as it was.
            override fun onFailure(json: JSONObject?) {}
        })
    }
}
