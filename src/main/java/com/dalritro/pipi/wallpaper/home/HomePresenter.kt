/*
 * Loads the app's home, wallpaper, tag, landing, magic, user and feed data. Each loader builds a
 * JSONObject from its arguments and some fixed values, sends it through a new EventReporter with
 * an anonymous ApiCallbacks2.JsonCallback, and on success reads one string field from the response
 * root. GsonUtils then parses that string into beans, which go to one of the view fields. The view
 * fields are shared state filled by the attach and bind setters or by direct assignment, and each
 * callback reads its field only when the response arrives. Some loaders report to the
 * constructor's baseView instead, narrowed to a more specific interface before use. parseBeanList
 * turns a mixed array into BaseBean subclasses by a type code, and convertWallPapers remaps home
 * item type codes to wallpaper type codes.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfigHelper
import unnamed.ApiCallbacks2
import unnamed.AuthorView
import unnamed.CategoryCallback
import unnamed.CategoryView
import unnamed.Callback2
import unnamed.DayRecommendView
import unnamed.DecorateView
import unnamed.EventReporter
import unnamed.FeaturedView
import unnamed.FeedView
import unnamed.GravityView
import unnamed.HomeHeaderView
import unnamed.LandingListView
import unnamed.LandingView
import unnamed.ListResultView
import unnamed.MagicDetailView
import unnamed.MagicView
import unnamed.PopularView
import unnamed.RefreshView
import unnamed.TagGroupView
import unnamed.TagView
import unnamed.TextCodec
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.ValueCallback2
import unnamed.WallPaperView

/**
 * HomePresenter
 *
 * 首页数据加载Presenter
 */
class HomePresenter @JvmOverloads constructor(var baseView: ValueCallback2? = null) {

    /**
     * Every view field is read inside a callback at response time, not when the request is sent. A
     * field that is set or replaced after a load starts still receives that load's result, and a
     * field that is null at that moment makes the result or error be dropped without notice.
     */
    var topicView: TopicView? = null
    /**
     * Fed by both loadTagGroups and loadTagGroupPage, which call different setters (setTagGroups
     * and setTagGroupPage) on the same view.
     */
    var tagGroupView: TagGroupView? = null
    var popularView: PopularView? = null
    /**
     * Shared by loadMagicSearch and loadMagicList, which both deliver through onDataLoaded, so the
     * view cannot tell from the call which of the two loads produced a list.
     */
    var magicView: MagicView? = null
    /**
     * Receives the result of loadWallPapers. It is set through attachDecorateView, despite the
     * recommend name.
     */
    var recommendView: DecorateView? = null
    var userInfoView: UserInfoView? = null
    var categoryView: CategoryView? = null
    /**
     * Shared by five loaders (loadWallPaperFeed, loadWallPaperByKey, loadAuthorWallPapers,
     * loadWallPaperCollection and loadWallPaperGrid), all of which end in setAuthorList. When
     * several of these overlap, the view gets the lists in the order the responses arrive, not the
     * order the requests were sent.
     */
    var wallPaperListView: AuthorView? = null
    var wallPaperView: WallPaperView? = null
    var gravityView: GravityView? = null
    var dayRecommendView: DayRecommendView? = null
    var featuredView: FeaturedView? = null
    var landingView: LandingView? = null
    /**
     * Shared by loadLandingDefault, loadLandingList and loadLandingSearch. All three map a failure
     * to onLoadError(-1) and a null parse to an empty list.
     */
    var landingListView: LandingListView? = null
    var magicDetailView: MagicDetailView? = null
    var tagView: TagView? = null
    var feedView: FeedView? = null

    /**
     * 请求数据并解析为BaseBean列表回调
     */
    fun loadTopicPage(
        pageNo: Int,
        pageSize: Int = 20,
        token: String,
        sign: String,
        callback: () -> Unit,
        func: (list: ArrayList<BaseBean>) -> Unit
    ) {
        // The four arguments are copied into the request in order. pageSize defaults to 20 when
        // the caller leaves it out.
        val params = JSONObject()
        params.put(TextCodec.decode(""), pageNo)
        params.put(TextCodec.decode(""), pageSize)
        params.put(TextCodec.decode(""), token)
        params.put(TextCodec.decode(""), sign)
        // The caller's two lambdas are the only outlets here. No view field and no baseView is
        // touched, so this loader works without any attached view.
        EventReporter().reportEvent18(params, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                // A transport failure calls callback with no arguments. The failure body is not
                // passed on to the caller.
                callback()
            }

            override fun onSuccess(obj: JSONObject?) {
                try {
                    // parseBeanList rethrows any parse problem as a plain Exception, which the
                    // catch below routes to callback. An exception thrown from inside func is
                    // caught the same way, so callback can also run after func has started.
                    func(parseBeanList(obj))
                } catch (e: Exception) {
                    callback()
                }
            }
        })
    }

    /**
     * 加载分类列表
     */
    fun loadCategories(type: Int = 0) {
        // type goes straight to reportCategories as an argument rather than into a JSON body.
        EventReporter().reportCategories(type, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(root: JSONObject?) {
                val data = root?.optString(TextCodec.decode(""))
                // The Gson list type is built from CategoryBean at runtime, because the generic
                // ArrayList<CategoryBean> is erased and cannot be passed as a class.
                val list = GsonUtils.fromJson<ArrayList<CategoryBean>>(data, GsonUtils.getListType(CategoryBean::class.java))


                // The result reaches baseView only when it implements CategoryCallback, and a null
                // parse is replaced by an empty list. Otherwise the categories are discarded.
                if (baseView is CategoryCallback) {
                    (baseView as CategoryCallback).onCategoriesLoaded(list ?: arrayListOf())
                }
            }

            override fun onFailure(root: JSONObject?) {
                // Unlike the success path, a failure notifies any non-null baseView through
                // onValue, whatever narrower interface it has.
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }
        })
    }

    /**
     * 加载首页数据项，token 不参与请求
     */
    fun loadHomeItems(
        type: Int,
        pageNo: Int,
        pageSize: Int = 10,
        version: Int = 0,
        token: String? = ""
    ) {
        // The fields go in the order type, pageNo, pageSize, version, then the login flag. The
        // token parameter is not written into the request.
        val request = JSONObject()
        request.put(TextCodec.decode(""), type)
        request.put(TextCodec.decode(""), pageNo)
        request.put(TextCodec.decode(""), pageSize)
        request.put(TextCodec.decode(""), version)
        //1未登录数据，0登录后数据
        request.put(TextCodec.decode(""), if (AppConfigHelper.isLoggedIn()) 0 else 1)
        // This request is the only one here whose body depends on global state, through
        // AppConfigHelper.isLoggedIn at the moment of the call.
        EventReporter().reportHomeItems(request, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(root: JSONObject?) {
                val data = root?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<HomeItemBean>>(data, GsonUtils.getListType(HomeItemBean::class.java))

                // convertWallPapers stamps every bean with this call's pageNo. The view can
                // therefore tell which page each wallpaper came from, even when responses for
                // several pages arrive out of order.
                if (baseView is HomeHeaderView) {

                    (baseView as HomeHeaderView).setHomeItems(convertWallPapers(list!!, pageNo))
                }
            }

            override fun onFailure(obj: JSONObject?) {
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }
        })
    }

    /**
     * 加载首页头部的推荐信息
     */
    fun postRecommendInfo4HomeHeader() {
        // Takes no request body. The single response object is delivered to baseView when it is a
        // HomeHeaderView.
        EventReporter().reportRecommendHeader(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }

            override fun onSuccess(root: JSONObject?) {
                val data = root?.optString(TextCodec.decode(""))
                // The result may be null and is passed to setRecommendInfo unchanged, so the view
                // must accept a null recommend info.
                val bean = GsonUtils.fromJson<HomeDayRecommendInfo?>(
                    data,
                    HomeDayRecommendInfo::class.java
                )

                if (baseView is HomeHeaderView) {
                    // The view call is wrapped in postToMain rather than made directly from the
                    // callback, unlike most loaders in this class.
                    postToMain {
                        (baseView as HomeHeaderView).setRecommendInfo(bean)
                    }
                }
            }
        })
    }

    /**
     * Sends user-entered text with a numeric type code (default 0). Only success or failure
     * matters, because the response body is never read.
     */
    fun postSuggest(description: String, type: Int = 0) {
        val params = JSONObject()
        params.put(TextCodec.decode(""), description)
        params.put(TextCodec.decode(""), type)
        EventReporter().reportEvent24(params, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }

            override fun onSuccess(obj: JSONObject?) {
                // Success is reported through postToMain only when baseView is a RefreshView. Any
                // other baseView gets no success signal.
                if (baseView is RefreshView) {
                    postToMain {
                        (baseView as RefreshView).onPostSuccess()
                    }
                }
            }
        })
    }

    /**
     * The third field is always 0 for this call, and only pageNo and type vary.
     */
    fun loadWallPapers(pageNo: Int, type: Int = 10) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), pageNo)
        request.put(TextCodec.decode(""), type)
        request.put(TextCodec.decode(""), 0)
        EventReporter().reportWallPapers(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                // Failures go to recommendView.onLoadError with the fixed code -1, not to
                // baseView.
                val callback = recommendView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                val callback = recommendView
                callback?.onDataLoaded(list!!)
            }
        })
    }

    /**
     * Sets the view that loadWallPapers reports to. Passing null stops later wallpaper results
     * from being delivered.
     */
    fun attachDecorateView(view: DecorateView?) {
        this.recommendView = view
    }

    fun bindTagGroupView(view: TagGroupView?) {
        this.tagGroupView = view
    }

    /**
     * The annotation declares JSONException for Java callers, because Kotlin does not enforce
     * checked exceptions from JSONObject.put.
     */
    @Throws(JSONException::class)
    fun loadTagGroups(type: Int = 0) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), type)
        EventReporter().reportTagGroups(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = tagGroupView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<TagGroupBean>>(data, GsonUtils.getListType(TagGroupBean::class.java))
                // A null parse becomes an empty list, so the view always receives a non-null list
                // on success.
                tagGroupView?.setTagGroups(list ?: arrayListOf())
            }
        })
    }

    /**
     * Sends page, size and type for paged tag groups, where loadTagGroups sends only type.
     */
    fun loadTagGroupPage(page: Int, size: Int, type: Int = 0) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), page)
        request.put(TextCodec.decode(""), size)
        request.put(TextCodec.decode(""), type)
        EventReporter().reportEvent61(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = tagGroupView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<TagGroupBean>>(data, GsonUtils.getListType(TagGroupBean::class.java))
                tagGroupView?.setTagGroupPage(list ?: arrayListOf())
            }
        })
    }

    /**
     * The caller's Callback2 is wrapped in DayRecommendCallback and passed to reportEvent08. No
     * view field or baseView is involved, so the caller alone receives the outcome.
     */
    fun loadDayRecommend(callback: Callback2<HomeDayRecommendBean>) {
        EventReporter().reportEvent08(DayRecommendCallback(callback))
    }

    fun loadCategoryList(type: Int = 0) {
        // Same category parsing as loadCategories, but the result goes to
        // categoryView.setCategories instead of a baseView that implements CategoryCallback.
        EventReporter().reportIndexedEvent(type, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = categoryView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<CategoryBean>?>(
                        data,
                        GsonUtils.getListType(CategoryBean::class.java)
                    )
                categoryView?.setCategories(list ?: arrayListOf())
            }
        })
    }

    /**
     * Returns this so that attaching the view and starting a load can be chained, for example
     * attachCategoryView(v).loadCategoryList().
     */
    fun attachCategoryView(view: CategoryView): HomePresenter {
        this.categoryView = view
        return this
    }

    /**
     * The second field is always 22, the same fixed value that loadWallPaperByKey and
     * loadWallPaperCollection send.
     */
    fun loadWallPaperFeed(id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), 22)
        EventReporter().reportWallPaperFeed(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperListView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                // The whole raw response object is logged through Tag.log before parsing.
                Tag.log(TextCodec.decode("") + obj)
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperListView?.setAuthorList(list!!)
            }
        })
    }

    /**
     * Sends pageNo, the fixed 22, the search key and type, in that order.
     */
    fun loadWallPaperByKey(pageNo: Int, key: String, type: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), pageNo)
        request.put(TextCodec.decode(""), 22)
        request.put(TextCodec.decode(""), key)
        request.put(TextCodec.decode(""), type)
        EventReporter().reportWallPaperByKey(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperListView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperListView?.setAuthorList(list!!)
            }
        })
    }

    /**
     * Sends only the id. The result shares wallPaperListView and setAuthorList with the other
     * wallpaper list loaders.
     */
    fun loadAuthorWallPapers(id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        EventReporter().reportAuthorWallPapers(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperListView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperListView?.setAuthorList(list!!)
            }
        })
    }

    fun attachWallPaperListView(view: AuthorView?) {
        this.wallPaperListView = view
    }

    fun attachDayRecommendView2(view: DayRecommendView) {
        this.dayRecommendView = view
    }

    /**
     * Parses the response field as a single DayRecommendListBean rather than a list, and hands it
     * to dayRecommendView.
     */
    fun loadDayRecommendList(id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        EventReporter().reportDayRecommendList(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = dayRecommendView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<DayRecommendListBean?>(
                    data,
                    DayRecommendListBean::class.java
                )
                dayRecommendView?.setDayRecommendList(list!!)
            }
        })
    }

    /**
     * Sends type with the fixed 22 and logs the raw response before parsing, like
     * loadWallPaperFeed.
     */
    fun loadWallPaperCollection(type: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), type)
        request.put(TextCodec.decode(""), 22)
        EventReporter().reportEvent19(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperListView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                Tag.log(TextCodec.decode("") + obj)
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperListView?.setAuthorList(list!!)
            }
        })
    }

    /**
     * The second value, named page, defaults to 10 and is sent as given.
     */
    fun loadWallPaperGrid(id: Int, page: Int = 10, type: Int = 0) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), page)
        request.put(TextCodec.decode(""), type)

        EventReporter().reportEvent63(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperListView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperListView?.setAuthorList(list!!)
            }
        })
    }

    /**
     * The parsed MagicBean may be null and is passed through as is. setMagicDetail is the only
     * single-bean setter here that takes a nullable value.
     */
    fun loadMagicDetail() {
        EventReporter().reportEvent12(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = magicDetailView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val bean = GsonUtils.fromJson<MagicBean?>(data, MagicBean::class.java)
                magicDetailView?.setMagicDetail(bean)
            }
        })
    }

    fun attachMagicDetailView(view: MagicDetailView) {
        this.magicDetailView = view
    }

    /**
     * Sends pageNo, pageSize (default 10) and type. A null parse becomes an empty list for
     * featuredView.
     */
    fun loadFeatured(pageNo: Int, pageSize: Int = 10, type: Int = 0) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), pageNo)
        request.put(TextCodec.decode(""), pageSize)
        request.put(TextCodec.decode(""), type)
        EventReporter().reportFeatured(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = featuredView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                featuredView?.setFeaturedList(list ?: arrayListOf())
            }
        })
    }

    /**
     * Takes no arguments. It sends a decoded string and the fixed values 1 and 4 through the same
     * reportEvent21 call that loadLandingSearch uses.
     */
    fun loadLandingDefault() {
        val request = JSONObject()
        request.put(TextCodec.decode(""), TextCodec.decode(""))
        request.put(TextCodec.decode(""), 1)
        request.put(TextCodec.decode(""), 4)
        EventReporter().reportEvent21(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = landingListView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<LandingBean>?>(
                        data,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                landingListView?.onDataLoaded(list ?: arrayListOf())
            }
        })
    }

    fun attachLandingListView(view: LandingListView) {
        this.landingListView = view
    }

    /**
     * Sends the id with a fixed 10 through reportEvent15, and reports to landingListView like the
     * other two landing list loaders.
     */
    fun loadLandingList(id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), 10)
        EventReporter().reportEvent15(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = landingListView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<LandingBean>?>(
                        data,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                landingListView?.onDataLoaded(list ?: arrayListOf())
            }
        })
    }

    /**
     * Sends the caller's type string, the id and a fixed 10 through reportEvent21.
     */
    fun loadLandingSearch(type: String, id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), type)
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), 10)
        EventReporter().reportEvent21(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = landingListView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<LandingBean>?>(
                        data,
                        GsonUtils.getListType(LandingBean::class.java)
                    )
                landingListView?.onDataLoaded(list ?: arrayListOf())
            }
        })
    }

    /**
     * Takes no request body. A single LandingBean goes to landingView, and a failure goes to its
     * onValue.
     */
    fun loadLandingDetail() {
        EventReporter().reportLandingDetail(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = landingView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val bean = GsonUtils.fromJson<LandingBean?>(data, LandingBean::class.java)
                landingView?.setLanding(bean!!)
            }
        })
    }

    /**
     * type defaults to an empty string. When it is null, JSONObject.put with a null value leaves
     * that field out of the request.
     */
    fun loadMagicSearch(id: Int, type: String? = "") {
        val request = JSONObject()
        request.put(TextCodec.decode(""), type)
        request.put(TextCodec.decode(""), id)
        // Sends the fixed values 16 and 0 after the caller's values. loadMagicList also sends 16.
        request.put(TextCodec.decode(""), 16)
        request.put(TextCodec.decode(""), 0)
        EventReporter().reportMagicSearch(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = magicView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<MagicBean>?>(
                        data,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                magicView?.onDataLoaded(list ?: arrayListOf())
            }
        })
    }

    fun attachWallPaperView(view: WallPaperView) {
        this.wallPaperView = view
    }

    /**
     * Takes no request body. The wallpaper list goes to wallPaperView.setWallPapers.
     */
    fun loadFeaturedWallPapers() {
        EventReporter().reportEvent51(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = wallPaperView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                wallPaperView?.setWallPapers(list!!)
            }
        })
    }

    /**
     * Sends the caller's size with a fixed 21. Failures go to gravityView.showError(-1), and a
     * null parse becomes an empty list.
     */
    fun loadGravityList(size: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), size)
        request.put(TextCodec.decode(""), 21)
        EventReporter().reportEvent58(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = gravityView
                callback?.showError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list = GsonUtils.fromJson<ArrayList<GravityBean>>(data, GsonUtils.getListType(GravityBean::class.java))
                gravityView?.showList(list ?: arrayListOf())
            }
        })
    }

    fun bindGravityView(view: GravityView) {
        this.gravityView = view
    }

    /**
     * The request holds a single fixed 0. The response is parsed as one PopularRecommendBean.
     */
    fun loadPopularRecommend() {
        val request = JSONObject()
        request.put(TextCodec.decode(""), 0)
        EventReporter().reportEvent55(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = popularView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val bean =
                    GsonUtils.fromJson<PopularRecommendBean?>(
                        data,
                        PopularRecommendBean::class.java
                    )
                popularView?.setPopularRecommend(bean!!)
            }
        })
    }

    fun attachPopularView(view: PopularView) {
        this.popularView = view
    }

    /**
     * Sends the id with a fixed 16 through reportEvent60. Results share magicView.onDataLoaded
     * with loadMagicSearch.
     */
    fun loadMagicList(id: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), 16)
        EventReporter().reportEvent60(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = magicView
                callback?.onLoadError(-1)
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<MagicBean>?>(
                        data,
                        GsonUtils.getListType(MagicBean::class.java)
                    )
                magicView?.onDataLoaded(list ?: arrayListOf())
            }
        })
    }

    fun attachMagicView(view: MagicView) {
        this.magicView = view
    }

    /**
     * Takes no request body. It parses one UserInfoBean from the response field and gives it to
     * userInfoView.
     */
    fun loadUserInfo() {
        EventReporter().reportEvent43(object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = userInfoView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val bean =
                    GsonUtils.fromJson<UserInfoBean?>(data, UserInfoBean::class.java)
                userInfoView?.setUserInfo(bean!!)
            }
        })
    }

    fun attachUserInfoView(view: UserInfoView) {
        this.userInfoView = view
    }

    /**
     * Writes id, page, size and version into the request. The filter parameter is not sent.
     */
    fun loadFeedItems(id: Int, page: Int, size: Int = 10, version: Int = 0, filter: String? = "") {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), page)
        request.put(TextCodec.decode(""), size)
        request.put(TextCodec.decode(""), version)
        EventReporter().reportEvent62(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = feedView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<WallPaperBean>?>(
                        data,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                feedView?.setFeedItems(list ?: arrayListOf())
            }
        })
    }

    fun attachFeedView(view: FeedView?) {
        this.feedView = view
    }

    fun setTagView2(view: TagView?) {
        this.tagView = view
    }

    /**
     * Sends userId, pageSize (default 20) and a fixed 0. Failures go to baseView.onValue, while
     * results go to baseView treated as a ListResultView.
     */
    fun loadWallPageItems(userId: Int, pageSize: Int = 20) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), userId)
        request.put(TextCodec.decode(""), pageSize)
        request.put(TextCodec.decode(""), 0)
        EventReporter().reportEvent26(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }

            override fun onSuccess(obj: JSONObject?) {
                val data = obj?.optString(TextCodec.decode(""))
                val list =
                    GsonUtils.fromJson<ArrayList<WallPaperBean>?>(
                        data,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )

                // A null parse sends nothing to the view, and the failure path is not taken
                // either, so the view gets no signal at all in that case.
                if (list != null) {
                    (baseView as ListResultView).showData(list)
                }
            }
        })
    }

    /**
     * Posts an id and an action type. The response body is ignored, and success is reported
     * through baseView as a RefreshView.
     */
    @Throws(JSONException::class)
    fun submitAction(id: Int, type: Int) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), id)
        request.put(TextCodec.decode(""), type)
        EventReporter().reportAction(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                if (baseView != null) {
                    baseView!!.onValue()
                }
            }

            override fun onSuccess(obj: JSONObject?) {
                (baseView as RefreshView).onPostSuccess()
            }
        })
    }

    /**
     * Picks the bean class from the integer type field of one array element. Codes 0 and 1 both
     * give WallPaperBean, 2 gives GravityBean, 3 MagicBean, 4 LandingBean, 6 TouchWallpaperBean
     * and 7 AvatarBean. Any other code, for example 5, returns null.
     */
    private fun parseBean(jsonObject: JSONObject): BaseBean? {
        var baseBean: BaseBean? = null
        val type = jsonObject.optInt(TextCodec.decode(""))
        // The whole element is re-serialized so that Gson sees every field, including the type
        // field that has already been read.
        val json = jsonObject.toString()
        try {
            when (type) {
                0 -> baseBean = GsonUtils.fromJson<WallPaperBean?>(json, WallPaperBean::class.java)
                1 -> baseBean = GsonUtils.fromJson<WallPaperBean?>(json, WallPaperBean::class.java)
                2 -> baseBean = GsonUtils.fromJson<GravityBean?>(json, GravityBean::class.java)
                3 -> baseBean = GsonUtils.fromJson<MagicBean?>(json, MagicBean::class.java)
                4 -> baseBean = GsonUtils.fromJson<LandingBean?>(json, LandingBean::class.java)
                6 -> baseBean =
                    GsonUtils.fromJson<TouchWallpaperBean?>(json, TouchWallpaperBean::class.java)
                7 -> baseBean = GsonUtils.fromJson<AvatarBean?>(json, AvatarBean::class.java)
            }
        } catch (e: Exception) {
            // A Gson failure is logged and swallowed, and the method returns null. The caller then
            // skips that element instead of failing the whole page.
            Tag.log(TextCodec.decode("") + e.message)
        }

        return baseBean
    }

    /**
     * Parses the array field of a response into BaseBean subclasses through parseBean. A null
     * response gives an empty list.
     */
    @Throws(Exception::class)
    fun parseBeanList(data: JSONObject?): ArrayList<BaseBean> {
        val list = arrayListOf<BaseBean>()
        if (data == null) {
            return list
        }

        try {
            val json = data.optJSONArray(TextCodec.decode(""))
            Tag.log(TextCodec.decode("") + json)
            // A missing array field or a non-object element throws inside this try. The catch
            // replaces it with a new Exception that keeps none of the original cause, and
            // loadTopicPage maps that exception to its error callback.
            for (i in 0 until json!!.length()) {
                val jsonObject = json[i] as JSONObject
                val bean = parseBean(jsonObject)
                // Elements that parseBean rejects are dropped. For example, elements with types 0,
                // 5 and 3 produce a two-item list holding a WallPaperBean and a MagicBean.
                if (bean != null) {
                    list.add(bean)
                }
            }
        } catch (e: Exception) {
            throw Exception(TextCodec.decode(""))
        }

        return list
    }

    fun attachLandingView(view: LandingView) {
        this.landingView = view
    }

    fun attachFeaturedView(view: FeaturedView?) {
        this.featuredView = view
    }

    fun loadTopicWallPaper(userId: Int, topicId: Int, pageSize: Int = 26, type: Int = 0) {
        val request = JSONObject()
        request.put(TextCodec.decode(""), userId)
        request.put(TextCodec.decode(""), pageSize)
        request.put(TextCodec.decode(""), topicId)
        request.put(TextCodec.decode(""), type)
        EventReporter().reportEvent29(request, object : ApiCallbacks2.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                val callback = topicView
                callback?.onValue()
            }

            override fun onSuccess(obj: JSONObject?) {
                val str = obj?.optString(TextCodec.decode(""))
                val bean =
                    GsonUtils.fromJson<TopicWallPaperBean?>(
                        str,
                        TopicWallPaperBean::class.java
                    )
                topicView?.setTopicWallPaper(bean!!)
            }
        })
    }

    fun attachTopicView(view: TopicView?) {
        this.topicView = view
    }

    /**
     * Flattens home items into their wallpaper beans for HomeHeaderView.setHomeItems, keeping the
     * order of the items.
     */
    private fun convertWallPapers(items: ArrayList<HomeItemBean>, pageNo: Int): ArrayList<WallPaperBean>{
        val result = ArrayList<WallPaperBean>()
        for(item in items){
            // Items without a data bean are skipped, so the result can be shorter than the input.
            val bean = item.data ?: continue
            bean.pageNo = pageNo
            // Remaps the item's type code onto the bean: 0 stays 0, 1 becomes 5, 2 becomes 6, 3
            // becomes 8, 6 becomes 11 and 10 becomes 12. For example, an item of type 2 yields a
            // bean with type 6. For any other item type, the bean keeps the type it was parsed
            // with.
            when (item.type) {
                0 -> bean.type = 0
                1 -> bean.type = 5
                2 -> bean.type = 6
                3 -> bean.type = 8
                6 -> bean.type = 11
                10 -> bean.type = 12
            }
            result.add(bean)
        }
        return result
    }
}
