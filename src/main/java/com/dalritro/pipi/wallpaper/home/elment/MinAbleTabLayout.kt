/*
 * Extends TabLayout so that each constructor writes 10 into a private TabLayout field right after
 * the superclass has finished initialising. This overrides whatever value TabLayout set during its
 * own construction. Covering all three constructors means the value applies whether the view is
 * created in code or inflated from XML.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.TextCodec

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        overrideTabField()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        overrideTabField()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        overrideTabField()
    }

    // Sets a private TabLayout field to 10 via reflection
    private fun overrideTabField() {
        try {
            val declaredField = TabLayout::class.java.getDeclaredField(TextCodec.decode(""))
            declaredField.isAccessible = true
            declaredField[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
