package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 数据类，用于封装视频信息。
 */
data class VideoItem(
    val holder: BaseViewHolder,
    val playUrl: String,
    val videoLocalPath: String
)
