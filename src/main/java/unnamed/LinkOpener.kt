/*
 * Opens another installed app through a URI built from an id or key in a MediaLinkInfo. navigate
 * uses the cached pendingLinkInfo when it is present. Otherwise it shows a progress bar, fetches
 * the info through EventReporter, caches it and then dispatches. dispatchLink picks an opener by
 * LinkType. Each opener checks that its package is installed, or shows a toast and stops, and then
 * appends the id to a URL prefix and passes it to launchUri, which starts an intent carrying that
 * URI.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.bean.MediaLinkInfo
import org.json.JSONObject

object LinkOpener {
    /**
     * Set after the first successful fetch and never cleared here, so later navigate calls skip
     * the request.
     */
    var pendingLinkInfo: MediaLinkInfo? = null
    
    private fun openDouYin(context: Context, userId: String) {
        try {
            // Any exception thrown in this block is caught and ignored, so callers of the opener
            // never see it.
            val packageName = StringDecryptor.decrypt("")
            
            // Returning here skips launchUri, so suppressAd is not called when the app is missing.
            if (!AppUtils.isAppInstalled(packageName)) {
                ToastUtils.showShort(StringDecryptor.decrypt(""))
                return
            }
            
            val url = StringDecryptor.decrypt("") + userId
            
            launchUri(context, url)
        } catch (e: Exception) {
        }
    }
    
    private fun openKuaiShou(context: Context, userId: String) {
        try {
            val packageName = StringDecryptor.decrypt("")
            
            if (!AppUtils.isAppInstalled(packageName)) {
                ToastUtils.showShort(StringDecryptor.decrypt(""))
                return
            }
            
            val url = StringDecryptor.decrypt("") + userId
            
            launchUri(context, url)
        } catch (e: Exception) {
        }
    }
    
    private fun openQq(context: Context, key: String) {
        try {
            val packageName = StringDecryptor.decrypt("")
            
            if (!AppUtils.isAppInstalled(packageName)) {
                ToastUtils.showShort(StringDecryptor.decrypt(""))
                return
            }
            
            val url = StringDecryptor.decrypt("") + key
            
            launchUri(context, url)
        } catch (e: Exception) {
        }
    }
    
    private fun launchUri(context: Context, url: String) {
        try {
            val intent = Intent().apply {
                data = Uri.parse(url)
                // FLAG_ACTIVITY_NEW_TASK is set because the context parameter is typed as any
                // Context, not only an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // suppressAd runs before startActivity, so it has already been called even if the
            // start then throws.
            ActivityLifecycleTracker2.suppressAd()
            context.startActivity(intent)
        } catch (e: Exception) {
            // A failed start is only logged, and nothing is shown to the user.
            Tag.log(StringDecryptor.decrypt(""))
        }
    }
    
    fun navigate(realActivity: Activity, linkType: LinkType) {
        // let returns the Unit from dispatchLink, which is not null, so the run block runs only
        // when pendingLinkInfo is null.
        pendingLinkInfo?.let { linkInfo ->
            dispatchLink(realActivity, linkType, linkInfo)
        } ?: run {
            AppConfigHelper.showProgressBar(StringDecryptor.decrypt(""), activity = realActivity)
            EventReporter().reportCallback(object : EventCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    AppConfigHelper.hideProgressBar(realActivity)
                    // When json is null or parsing yields null, the cache stays empty and nothing
                    // opens after the bar hides.
                    val mediaLinkInfo = json?.let {
                        GsonUtils.fromJson(it.optString(StringDecryptor.decrypt("")), MediaLinkInfo::class.java)
                    }
                    mediaLinkInfo?.let {
                        pendingLinkInfo = it
                        dispatchLink(realActivity, linkType, it)
                    }
                }

                override fun onFailure(json: JSONObject?) {
                    AppConfigHelper.hideProgressBar(realActivity)
                    ToastUtils.showShort(StringDecryptor.decrypt(""))
                }

            })
        }
    }


    private fun dispatchLink(context: Context, linkType: LinkType, linkInfo: MediaLinkInfo) {
        when (linkType) {
            LinkType.QQ_CUSTOMER_SERVICES -> {
                // The ?: return leaves dispatchLink when the field for the chosen type is null, so
                // no opener runs.
                openQq(context, linkInfo.customerKey ?: return)
            }

            LinkType.QQ_GROUP -> {
                openQq(context, linkInfo.qqGroupKey ?: return)
            }

            LinkType.DOU_YIN -> {
                openDouYin(context, linkInfo.douYinUserId ?: return)
            }

            LinkType.KUAI_SHOU -> {
                openKuaiShou(context, linkInfo.kuaiShouUserId ?: return)
            }

            else -> {}
        }
    }
}
