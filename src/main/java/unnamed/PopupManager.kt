/*
 * Keeps one registry, shared across the process, of popups that have been shown, keyed by each
 * view's hash code as a string, so callers can ask whether any popup is open or close them all at
 * once. The map is synchronized and keeps insertion order, and every method reads or changes that
 * one map.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Collections
import java.util.LinkedHashMap

object PopupManager {
    private val popupMap = Collections.synchronizedMap(LinkedHashMap<String, BasePopupView>())

    fun addPopup(view: BasePopupView) {
        // The same view instance always gives the same key, so adding it twice keeps one entry.
        val key = view.hashCode().toString()
        Tag.DEFAULT.log(TextCodec.decode("") + key)

        // a popup already registered under the same key is dismissed before being replaced
        if (popupMap.containsKey(key)) {
            popupMap[key]?.dismiss()
        }
        popupMap[key] = view
    }


    fun hasPopups(): Boolean {
        if (popupMap.isNotEmpty()){
            for (key in popupMap.keys) {
                Tag.DEFAULT.log(TextCodec.decode("") + popupMap[key]?.javaClass?.simpleName)
            }
        }
        return popupMap.isNotEmpty()
    }

    fun dismissAll() {
        // The loop runs over a copy of the values, so it is not affected if a dismiss changes the
        // map.
        val list = ArrayList(popupMap.values)
        for (basePopupView in list) {
            if (basePopupView.isShow())
                basePopupView.dismiss()
        }
        popupMap.clear()
    }

    /**
     * This only drops the entry and does not dismiss the view.
     */
    fun removePopup(view: BasePopupView) {
        val key = view.hashCode().toString()
        if (popupMap.containsKey(key)) {
            Tag.DEFAULT.log(TextCodec.decode("") + key)
            popupMap.remove(key)
        }
    }

    fun clear() {
        popupMap.clear()
    }
}
