package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity

/** An item of the app's multi-type lists; items that can be set or unlocked tell which (ExecInfo). */
interface ExecItem : MultiItemEntity, ExecInfo {
    override val execId: String
        get() = ""
    override val execVipFeatures: Int
        get() = 0
}
