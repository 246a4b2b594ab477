/*
 * Decides, when an avatar is picked, whether to save its preview image at once or to send the user
 * through a pay flow first, with a reward ad as the fallback. onAvatarSelected is the entry point.
 * It downloads directly when ads are not allowed for this user or the avatar's id is already
 * flagged in preferences. Otherwise a failed pay flow leads to playRewardAd, whose onCreate stores
 * that flag and then downloads. Apart from this, the class keeps a level and pushes each new one
 * to the registered AvatarListView listeners.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

class AvatarManager {
    /**
     * Last value given to setLevelAndNotify; starts at 0.
     */
    var level = 0
    /**
     * Kept in registration order with duplicates allowed, so a listener added twice is notified
     * twice and removeListener drops only its first entry.
     */
    private val avatarList = arrayListOf<AvatarListView>()

    /**
     * The level is stored before the loop, so listeners reading level see the new value. The list
     * is iterated directly, so listeners must not add or remove themselves inside onLevelChanged.
     */
    fun setLevelAndNotify(level:Int){
        this.level = level
        for (item in avatarList) {
            item.onLevelChanged(level)
        }
    }

    fun removeListener(listener: AvatarListView) {
        avatarList.remove(listener)
    }

    fun addListener(listener: AvatarListView) {
        avatarList.add(listener)
    }


    fun onAvatarSelected(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        // Short-circuits: when ads cannot be shown, the unlock flag is never read. For example, a
        // basic VIP goes straight to the download.
        if (!canShowAdForAvatar() || isUnlocked(bean)) {
            downloadAvatar(activity, bean, helper)
        } else {
            WallPaperModuleHelper.showVipOrPayFlow(activity, helper,
                object : PayCallback<Int, Int> {
                    override fun onSuccess(level: Int) {
                        downloadAvatar(activity, bean, helper)
                    }

                    override fun onFailure(level: Int) {
                        playRewardAd(activity, bean, helper)
                    }
                }
            )
        }
    }

    // Reward ad only for users without any VIP level
    private fun canShowAdForAvatar(): Boolean {
        // AdManager must allow ads and none of the three VIP checks may hold. On top of that,
        // either config key 288 matches or the wallpaper must not be opened.
        return AdManager.canShowAd() && !AppConfigHelper.isBasicVip()
                && !AppConfigHelper.isPremiumVip() && !AppConfigHelper.isSuperVip()
                && (AppConfigHelper.isConfigKeyMatch(288) || !WallPaperModuleHelper.isWallpaperOpened())
    }

    private fun isUnlocked(bean: AvatarBean): Boolean {
        // Key is a decoded prefix followed by the avatar id, the same key saveUnlockState writes;
        // an id never unlocked reads as false.
        return PrefsHolder.prefs().getBoolean(StringDecoder.decode("") + bean.id, false)
    }

    private fun downloadAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        LoadingHelper.show(StringDecoder.decode(""), activity)
        // Both callbacks dismiss the loading indicator shown just before, whether the save
        // succeeds or fails.
        MediaSaver.saveImage(activity, bean.previewImage ?: "", object : MediaSaveCallback {
            override fun onSuccess() {
                LoadingHelper.dismiss()
                AvatarDownloadDialog.dismissCurrent()
                // The set count is decremented only after a successful save, never on error.
                WallPaperModuleHelper.decrementSetCount()
                val dialog = AvatarDownloadSuccessDialog(activity, helper)
                DialogFactory.DialogBuilder(activity)
                    .setDialog(dialog)
                    .show()
            }

            override fun onError(errorType: MediaSaveError) {
                LoadingHelper.dismiss()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * The ad is shown as soon as it loads. Only onCreate unlocks and downloads; onStop ends with a
     * toast and no download.
     */
    private fun playRewardAd(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        AppConfigHelper.showProgressBar(activity = activity)
        AdSlot2.Builder(AdTag.AD_44037)
            .setShowOnLoad()
            .setListener(object : LifecycleAdapter() {
                override fun onCreate(adSlot: AdSlot2) {
                    // The flag is written before the download, so a save that fails still leaves
                    // the avatar unlocked and the next selection skips the ad.
                    saveUnlockState(bean)
                    downloadAvatar(activity, bean, helper)
                }

                override fun onPause(adSlot: AdSlot2) {
                    AppConfigHelper.loginInfo()
                }

                override fun onStop(adSlot: AdSlot2) {
                    AppConfigHelper.loginInfo()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onDestroy(adSlot: AdSlot2) {}
            })
            .build()
            .show(activity)
    }

    // Remembers that this avatar was unlocked by watching an ad
    private fun saveUnlockState(bean: AvatarBean) {
        PrefsHolder.prefs().put(StringDecoder.decode("") + bean.id, true)
    }
}
