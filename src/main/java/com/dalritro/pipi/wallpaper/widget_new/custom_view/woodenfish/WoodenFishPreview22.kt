/*
 * Concrete wooden fish preview that selects the 22_1 layout and keeps its own view cache. Its
 * findViewCached and clearViewCache use preview22ViewCache only, so the base class map stays
 * untouched through these calls.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads

class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    override val layoutRes: Int
        get() = R.layout.layout_widget_woodenfish_preview_22_1

    private val preview22ViewCache = mutableMapOf<Int, View>()

    /**
     * Same rule as the base: a failed lookup is not cached and is repeated next time.
     */
    override fun findViewCached(id: Int): View? {
        var view: View? = preview22ViewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            preview22ViewCache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        preview22ViewCache.clear()
    }
}
