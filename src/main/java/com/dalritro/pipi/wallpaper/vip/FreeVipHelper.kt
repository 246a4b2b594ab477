/*
 * Tracks per-wallpaper video play counts and unlock state for free VIP content. Play records are
 * saved in SharedPreferences as one JSON map of RecordBean under storageKey. Every writer reloads
 * the whole map, replaces one entry and writes the whole map back. Each family of methods reads
 * and writes its records only through its own key builder (free, play or record), so each family
 * keeps its own count for the same id. Unlock state is a separate in-memory map, filled from the
 * network by fetchUnlockList and locally by markUnlocked. That map is not persisted. Limits come
 * from getFreeVideoLimit, which reads the ad config.
 */
package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.NetworkClient
import unnamed.TextCodec
import unnamed.VipUnlockModel

object FreeVipHelper {

    /** 次数记录在 SP 中的存储 key */
    private val storageKey = TextCodec.decode("")

    @Keep
    data class RecordBean(var id: String, var playVideoCount: Int = 0, var isFree: Boolean = false)

    /**
     * canPlayVideo, getRecordBean and saveFreeRecord use this key, so they share one record per
     * id.
     */
    private fun buildFreeKey(execId: String) = TextCodec.decode("") + execId

    private fun buildPlayKey(execId: String) = TextCodec.decode("") + execId

    private fun buildRecordKey(execId: String) = TextCodec.decode("") + execId

    /** 从 SP 读取全部次数记录 */
    private fun loadRecordMap(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance().getString(storageKey)
        if (TextUtils.isEmpty(json)) {
            return LinkedTreeMap()
        }

        // The map type gives Gson RecordBean as the value type, so entries come back typed instead
        // of as generic maps.
        return GsonUtils.fromJson(json, GsonUtils.getMapType(String::class.java, RecordBean::class.java))
    }

    /**
     * 记录已标记为免费，或次数已达到上限时返回 true。
     */
    fun canPlayVideo(wallpaperExecId: String): Boolean {
        // A missing record counts as 0 plays and not free.
        val recordBean = loadRecordMap()[buildFreeKey(wallpaperExecId)]

        val playCount = recordBean?.playVideoCount ?: 0
        val isFree = recordBean?.isFree ?: false

        Tag.log(TextCodec.decode("") + wallpaperExecId + TextCodec.decode("") + playCount + TextCodec.decode("") + isFree)

        // Example with a limit of 3: playCount 2 and isFree false returns false. A saved flag of
        // isFree true keeps returning true even if the limit is later raised to 5.
        return isFree || playCount >= getFreeVideoLimit()
    }

    /**
     * 判断已播放次数是否达到上限
     */
    fun isVideoLimitReached(localBgExecId: String): Boolean {
        // This reads the record-key family, so it is separate from the counts used by canPlayVideo
        // and isLimitReached.
        val recordBean = loadRecordMap()[buildRecordKey(localBgExecId)]
        val playCount = recordBean?.playVideoCount ?: 0
        return playCount >= getFreeVideoLimit()
    }

    /**
     * 保存次数记录到 SP。
     */
    fun recordVideoPlay(localBgExecId: String, count: Int) {
        val map = loadRecordMap()
        // The new RecordBean replaces any earlier entry under this key, and its isFree flag is
        // left at the default false.
        val record = RecordBean(localBgExecId, count)
        map[buildRecordKey(localBgExecId)] = record
        val json = GsonUtils.toJson(map)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 已解锁的内容记录
     */
    @Keep
    data class UnlockBean(var configId: String?, var type: Int)

    /** 解锁列表接口返回的数据 */
    @Keep
    data class UnlockPostBean(var userUnlockList: ArrayList<UnlockBean>?)

    /** 内存中的已解锁记录，key 为 “type_configId” */
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    /**
     * A null execId still yields a key, with "null" after the underscore.
     */
    private fun buildUnLockKey(execId: String?, type: Int) = "${type}_${execId}"

    private fun addUnlockList(list: ArrayList<UnlockBean>?) {
        if (list != null) {
            for (bean in list) {
                // A duplicate type and configId overwrites the earlier entry instead of adding a
                // second one.
                unlockMap[buildUnLockKey(bean.configId, bean.type)] = bean
            }
        }
    }

    /** 请求已解锁列表并存入内存，请求结束后回调 [onComplete] */
    fun fetchUnlockList(onComplete: () -> Unit) {
        // onComplete runs on both failure and success. A failure leaves the map unchanged, and a
        // success merges new entries without clearing old ones.
        VipUnlockModel().requestUnlockList(object : NetworkClient.ResponseCallback {
            override fun onFailure(json: JSONObject?) {
                onComplete()
            }

            override fun onSuccess(json: JSONObject?) {
                val postBean: UnlockPostBean? = json?.let {
                    // This reads one string field from the response and parses it as
                    // UnlockPostBean. A null json skips parsing, and onComplete still runs.
                    GsonUtils.fromJson(it.optString(TextCodec.decode("SVBCWA==")), UnlockPostBean::class.java)
                }
                if (postBean != null) {
                    addUnlockList(postBean.userUnlockList)
                }
                onComplete()
            }
        })
    }

    /**
     * The key is built from beanType.code, the same code markUnlocked stores, so a local mark and
     * a server entry for the same bean match.
     */
    fun isBeanUnlocked(bean: BaseBean) = isUnlocked(bean.execId, bean.beanType.code)


    private fun isUnlocked(execId: String, type: Int): Boolean {
        Tag.log(TextCodec.decode("") + execId + TextCodec.decode("") + type + TextCodec.decode("") + unlockMap.keys)
        return unlockMap.containsKey(buildUnLockKey(execId, type))
    }


    /**
     * This unlocks only in memory for the current process; no request is sent.
     */
    fun markUnlocked(execId: String, type: BeanType) {
        val unlockBean = UnlockBean(execId, type.code)
        unlockMap[buildUnLockKey(unlockBean.configId, unlockBean.type)] = unlockBean
    }

    /** 当 [payway] 为 1 时返回对应的次数记录 [RecordBean]，否则返回 null */
    fun getRecordBean(bgExecId: String, payway: Int): RecordBean? {
        // Any payway other than 1 returns null without reading storage.
        return if (payway == 1) {
            loadRecordMap()[buildFreeKey(bgExecId)]
        } else {
            null
        }
    }

    /** 保存次数记录，次数达到上限时标记为免费 */
    fun saveFreeRecord(bgExecId: String, count: Int) {
        val map = loadRecordMap()
        // isFree is fixed at save time. With a limit of 3, a count of 2 saves false and a count of
        // 3 saves true.
        val record = RecordBean(bgExecId, count, count >= getFreeVideoLimit())
        map[buildFreeKey(bgExecId)] = record
        val json = GsonUtils.toJson(map)

        Tag.log(TextCodec.decode("") + bgExecId + TextCodec.decode("") + json)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 判断已记录的次数是否达到上限
     */
    fun isLimitReached(bgExecId: String): Boolean {
        // This reads the play-key family, which recordPlayCount writes.
        val recordBean = loadRecordMap()[buildPlayKey(bgExecId)]
        return (recordBean?.playVideoCount ?: 0) >= getFreeVideoLimit()
    }

    /**
     * 保存次数记录到 SP。
     */
    fun recordPlayCount(bgExecId: String, count: Int) {
        val map = loadRecordMap()
        val record = RecordBean(bgExecId, count)
        map[buildPlayKey(bgExecId)] = record
        val json = GsonUtils.toJson(map)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 广告配置中的解锁次数，无配置时为 3。
     */
    fun getFreeVideoLimit(): Int {
        val adConfig = AdManager.getAdConfig()
        // If there is no ad config, or its adUnlockVipContent is null, the limit is 3.
        return adConfig?.adUnlockVipContent ?: 3
    }

    /** 壁纸类型检查 getCurrentProduct，主题类型检查 getSinglePayProduct，其它类型返回 false。 */
    fun hasPayChannel(bean: BaseBean): Boolean {
        // Both dynamic and static wallpapers check the current product, while themes check the
        // single-pay product.
        return if (bean.beanType == BeanType.WALLPAPER_DYNAMIC || bean.beanType == BeanType.WALLPAPER_STATIC) {
            PayManager.getCurrentProduct() != null
        } else if (bean.beanType == BeanType.THEME) {
            PayManager.getSinglePayProduct() != null
        } else {
            false
        }
    }

    /** [type] 为 0、1、2、5 之一时返回 true */
    fun isSupportedType(type: Int): Boolean {
        // For example, type 3 or 4 returns false.
        return type == 0 || type == 1 || type == 2 || type == 5
    }
}
