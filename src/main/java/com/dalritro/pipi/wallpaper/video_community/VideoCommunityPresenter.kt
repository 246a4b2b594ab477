/*
 * Fetches pages of video-community items and, for a chosen item, requests its detail JSON and
 * opens the matching preview or detail screen. loadVideos sends a page request through
 * reportEvent40 and hands the caller either the parsed list or null. jumpToDetail switches on
 * sourceType. Most branches go through loadJsonDetail or loadDetailById, which build a two-field
 * body and pass it to postRequest. postRequest wraps reportEvent50 in a loading indicator and
 * forwards only non-null success JSON, and parseFirst reduces a JSON-array field to its first
 * bean.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.LoadingHelper
import unnamed.TextCodec
import unnamed.WallPaperListPosition
import unnamed.WidgetDetailRouter

/**
 * 视频社区业务逻辑处理
 */
object VideoCommunityPresenter {

    /**
     * The callback gets the parsed list on success, or null when the request fails, the response
     * JSON is null, or parsing yields null. For example, page 2 with pageSize 20 puts those two
     * numbers into the request body.
     */
    fun loadVideos(page: Int, pageSize: Int, callback: (ArrayList<VideoCommunityBean>?) -> Unit) {
        val body = JSONObject().apply {
            put(TextCodec.decode(""), page)
            put(TextCodec.decode(""), pageSize)
        }
        EventReporter().reportEvent40(body, object : EventCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val bean = json?.let {
                    val jsonStr = it.optString(TextCodec.decode(""))
                    GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(jsonStr, GsonUtils.getListType(VideoCommunityBean::class.java))
                }
                // let returns Unit, which is non-null, so the elvis branch runs only when bean is
                // null and the callback fires exactly once either way.
                bean?.let(callback) ?: callback(null)
            }
            override fun onFailure(json: JSONObject?) {
                callback(null)
            }
        })
    }

    /**
     * The loading indicator is dismissed on both outcomes so it never stays up. On failure or a
     * null success JSON the callback is never called, so the caller's navigation simply does not
     * happen.
     */
    private fun postRequest(body: JSONObject, callback: (JSONObject) -> Unit) {
        LoadingHelper.show()
        EventReporter().reportEvent50(body, object : EventCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                LoadingHelper.dismiss()
                json?.also(callback)
            }
            override fun onFailure(json: JSONObject?) {
                LoadingHelper.dismiss()
            }
        })
    }

    /**
     * 根据 sourceType 跳转详情
     */
    fun jumpToDetail(context: Context, config: VideoConfigBean) {
        // sourceType is compared with each decoded constant in order and the first equal branch
        // wins. A sourceType that matches no branch does nothing.
        when (config.sourceType) {
            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    // The detail screen takes a list plus an index, so the single bean is wrapped
                    // as a one-item list at position 0 with type 0. The branch below differs only
                    // in using type 1.
                    DetailPresenter.DetailLauncher.launch(
                        context,
                        WallPaperListPosition(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 0,
                    )
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    DetailPresenter.DetailLauncher.launch(
                        context,
                        WallPaperListPosition(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 1,
                    )
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<GravityBean>(json)
                bean?.let {
                    // The gravity preview takes a list holder, filled here with the one bean at
                    // position 0.
                    val gbl = GravityBeanList().apply {
                        listData = arrayListOf(it)
                        position = 0
                    }
                    GravityPreviewActivity.start(context, gbl, PageTag.VIDEO_COMMUNITY)
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<MagicBean>(json)
                bean?.let {
                    MagicPreviewActicity.startMagicPreview(context, it, pageTag = PageTag.VIDEO_COMMUNITY)
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<LandingBean>(json)
                bean?.let {
                    val lbl = LandingBeanList().apply {
                        listData = arrayListOf(it)
                        position = 0
                    }
                    LandingPreviewActivity.start(context, lbl, pageTag = PageTag.VIDEO_COMMUNITY)
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<PetBean>(json)
                bean?.let { PetDetailAct.start(context, it, PageTag.VIDEO_COMMUNITY) }
            }

            // This branch opens the screen without any request and passes no id from config.
            TextCodec.decode("") -> TransparentActivity.start(context, PageTag.VIDEO_COMMUNITY)

            // No request is made here. Only configId and the page tag are handed to the theme
            // screen.
            TextCodec.decode("") -> ThemeDetailAct.start(context, config.configId, pageTag = PageTag.VIDEO_COMMUNITY)

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WidgetInfoBean>(json)
                bean?.let {
                    val code = it.widgetCode
                    val category = it.widgetCategory
                    // TextUtils.isEmpty is true for null as well as empty, so the !! below cannot
                    // throw. code and category are local vals and cannot change after the check.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(category)) {
                        WidgetDetailRouter.openWidgetDetail(context, code!!, category!!)
                    }
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    // Same single-item launch as the type 0 branch, but with the SET_CHARGE_ANIM
                    // target scene.
                    DetailPresenter.DetailLauncher.launch(
                        context,
                        WallPaperListPosition(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY,
                        type = 0,
                        targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                    )
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    DecorateDetailActivity.Starter.start(context, it, pageTag = PageTag.VIDEO_COMMUNITY)
                }
            }

            TextCodec.decode("") -> loadJsonDetail(config.configId, config.sourceType) { json ->
                val bean = parseFirst<WallPaperBean>(json)
                bean?.let {
                    // apply sets ext = 1 on the PageTag.VIDEO_COMMUNITY object itself and returns
                    // that same object, so ext stays 1 wherever that tag is used afterwards.
                    DetailPresenter.DetailLauncher.launch(
                        context,
                        WallPaperListPosition(arrayListOf(it), 0),
                        pageTag = PageTag.VIDEO_COMMUNITY.apply { ext = 1 },
                        type = 0,
                        targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                    )
                }
            }

            // Unlike the other branches, this one sends config.id through loadDetailById and
            // passes the whole parsed list on, not just its first element.
            TextCodec.decode("") -> loadDetailById(config.id, config.sourceType) { json ->
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    json.optString(TextCodec.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                MulticlassWallpaperAct.start(context, list, PageTag.VIDEO_COMMUNITY)
            }
        }

    }

    /**
     * 根据id和类型获取详情json
     */
    fun loadJsonDetail(configId: String, sourceType: String, callback: (JSONObject) -> Unit) {
        // Posts configId with sourceType. loadDetailById uses the same transport and the same body
        // shape, but sends the item id instead.
        val body = JSONObject().apply {
            put(TextCodec.decode(""), configId)
            put(TextCodec.decode(""), sourceType)
        }
        postRequest(body, callback)
    }

    fun loadDetailById(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val body = JSONObject().apply {
            put(TextCodec.decode(""), id)
            put(TextCodec.decode(""), sourceType)
        }
        postRequest(body, callback)
    }

    /**
     * Because the function is inline with a reified type, T::class.java is available at runtime to
     * build the Gson list type. Any exception while reading or parsing gives null, and only the
     * first element of the list is returned.
     */
    inline fun <reified T> parseFirst(json: JSONObject): T? =
        try {
            val str = json.optString(TextCodec.decode(""))
            val list = GsonUtils.fromJson<ArrayList<T>>(str, GsonUtils.getListType(T::class.java))
            list?.firstOrNull()
        } catch (_: Exception) { null }
}
