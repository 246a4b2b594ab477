package unnamed

import com.blankj.utilcode.util.SPUtils

/** Stores a single boolean flag in SPUtils. */
object PreferenceFlags {

    @JvmField
    val KEY = TextCodec.decode("")

    fun isFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(KEY, false)
    }

    fun setFlagSet() {
        SPUtils.getInstance().put(KEY, true)
    }
}
