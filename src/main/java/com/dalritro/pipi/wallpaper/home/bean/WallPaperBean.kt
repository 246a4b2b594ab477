/*
 * Holds the data for one wallpaper list entry as mutable fields, with defaults of empty strings,
 * zeros, false or empty lists, so a freshly built instance never needs null checks except on the
 * fields typed nullable. Two getters pick the cover and background URLs out of imageGroup by
 * position. The ExecItem properties are read-through views of type, id, author and vipFeatures, so
 * they always reflect the current field values rather than a copy taken at construction.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import unnamed.ExecItem
import unnamed.TextCodec

/*
 * 壁纸列表数据
 */
@Keep
open class WallPaperBean(var type: Int) : BaseBean(), ExecItem {

    /**
     * No-argument construction delegates with type 0, so itemType reports 0 until type is
     * reassigned.
     */
    constructor() : this(0)
    var videoUrl: String? = ""

    /*
     * 壁纸下载链接
     */
    var downloadUrl: String? = ""

    var categoryId = 0

    /*
     * 收藏数量
     */
    var collectNum = 0

    /*
     * 收藏数量
     */
    var collectNumStr = ""

    /*
     * 设计人
     */
    var designer = ""

    /*
     * 点赞数量
     */
    var likeNum = 0

    /*
     * 点赞数量
     */
    var likeNumStr = ""

    /*
     * 壁纸标签
     */
    var tags: String? = ""

    /*
     * 下载量
     */
    var downloadNum = 0

    /*
     * 壁纸默认图
     */
    var wallpaperImg = ""

    /*
     * 是否收藏
     */
    var collectStatus = false

    /*
     * 是否点赞
     */
    var likeStatus = false

    /*
     * 壁纸ID
     */
    var id = 0

    /*
     * 缩略图
     */
    var imageGroup: ArrayList<BigImageBean?>? = ArrayList()

    /*
     * 壁纸名称
     */
    var wallpaperName = ""

    /*
     * 视频大小
     */
    var videoSize = ""

    /*
     * 缩放后的图片
     */
    var reSizeImg = ""

    /*
     * 判断是不是vip的壁纸
     */
    var vipFeatures = 0

    /**
     * 作者信息
     */
    var author: AuthorBean? = null
    var isSelect = false

    var localPathBean: LocalPathBean? = null

    var isOccupy = false

    var videoImg: String? = ""                                     // 视频封面
    var imgUrls: ArrayList<String>? = ArrayList()                  // 多图壁纸的图片列表

    var isClick = false
    var make = false
    var userMakeWallpaper = false
    var userMakeWallpaperId: String? = null

    var tagDes: String? = ""  // 壁纸标签描述
    var tagName: String? = ""     // 壁纸标签名称
    var tagDayStr: String? = ""   // 壁纸日期
    var rowDoc: String? = ""      // 壁纸文档
    var week: String? = ""        // 壁纸周次
    /**
     * Unlike the neighbouring list fields this one is non-nullable, so callers can iterate it
     * without a null check.
     */
    var wds: ArrayList<KeyWordsBean> = ArrayList()  // 壁纸搜索的关键词 关联列表
    var previewImage: String? = ""  // 预览图
    var startPlayTime: Long = 0L    // 开始播放时间

    /**
     * @return 封面
     */
    fun getCoverUrl(): String {
        // Reads index 0 only when the list has at least one element; a null list, an empty list, a
        // null entry or a null imgUrl each fall back to "". For example, a one-entry list yields
        // that entry's imgUrl here.
        return imageGroup?.let {
            if (it.size >= 1) it[0]?.imgUrl ?: "" else ""
        } ?: ""
    }

    /**
     * @return 背景图
     */
    fun getBgUrl(): String {
        return imageGroup?.let {
            // Needs at least two elements and reads index 1, so the one-entry list from the cover
            // example yields "" here while its cover is still returned.
            if (it.size >= 2) it[1]?.imgUrl ?: "" else ""
        } ?: ""
    }

    override fun toString(): String {
        // Concatenates most fields in a fixed order, each preceded by a decoded separator piece,
        // and ends with itemType and a closing parenthesis; reordering fields changes the output
        // format.
        return "${TextCodec.decode("")}$type${TextCodec.decode("")}$pageNo${
            TextCodec.decode("")
        }$videoUrl${TextCodec.decode("")}$downloadUrl${TextCodec.decode("")}$collectNum${
            TextCodec.decode(
                ""
            )
        }$collectNumStr${TextCodec.decode("")}$designer${TextCodec.decode(
            ""
        )}$likeNum${TextCodec.decode("")}$likeNumStr${TextCodec.decode("")}$tags${
            TextCodec.decode(
                ""
            )
        }$downloadNum${TextCodec.decode("")}$wallpaperImg${TextCodec.decode("")}$likeStatus${
            TextCodec.decode("")
        }$id${TextCodec.decode("")}$wallpaperName${TextCodec.decode("")}$categoryId${
            TextCodec.decode(
                ""
            )
        }$collectStatus${TextCodec.decode("")}$imageGroup${TextCodec.decode("")}$videoSize${
            TextCodec.decode(
                ""
            )
        }$reSizeImg${TextCodec.decode("")}$vipFeatures${TextCodec.decode("")}$author${
            TextCodec.decode(
                ""
            )
        }${wallpaperExposure}${TextCodec.decode("")}${wallpaperIntentionPercent}${
            TextCodec.decode("")
        }${imgUrls}${TextCodec.decode("")}${tagDes}${TextCodec.decode("")}${tagName}${
            TextCodec.decode(
                ""
            )
        }${tagDayStr}${TextCodec.decode("")}${rowDoc}${TextCodec.decode("")}${week}${
            TextCodec.decode(
                ""
            )
        }${itemType})"
    }

    /**
     * Computed on every read from type, so reassigning type later changes the reported item type.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * Converted on every read, so the default id of 0 yields the string "0", not an empty string.
     */
    override val execId: String get() {
        return id.toString()
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return author
    }

    override val execVipFeatures: Int get() {
        return vipFeatures
    }

}
