/*
 * Mutable per-wallpaper record of like and favorite actions and their cancellations.
 */
package unnamed

data class InteractionState(
    var wallpaperIdValue: Int = 0,
    var isLiked: Boolean = false,//点过爱心
    var isClickCol: Boolean = false,//点过收藏
    var isClickCancelCol: Boolean = false,//取消收藏
    var isClickCancelLike: Boolean = false,//取消点赞
)
