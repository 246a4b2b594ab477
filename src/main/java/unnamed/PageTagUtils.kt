/*
 * Maps pages to PageTag values. It reads the tag of a BaseActivity, writes a tag's id into an
 * Intent extra, and turns an id back into a tag.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

object PageTagUtils {

    /**
     * 获取页面标识
     */
    fun getPageTag(activity: Activity?): PageTag {
        return if (activity is BaseActivity) activity.pageTag else PageTag.UNKNOWN
    }

    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), pageTag.id)
    }

    /**
     * Both negative ids and ids that match no entry return UNKNOWN. If two entries share an id,
     * the first one in declaration order wins.
     */
    fun fromId(id: Int): PageTag {
        if (id < 0) {
            return PageTag.UNKNOWN
        }
        PageTag.values().forEach {
            if (it.id == id) {
                return it
            }
        }
        return PageTag.UNKNOWN
    }
}
