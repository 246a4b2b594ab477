/*
 * Base behavior that routes its view's layout through layoutChild, whose default is the standard
 * CoordinatorLayout layout.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * A behavior that lays its view out through [layoutChild], where subclasses hook in
 */
open class ViewOffsetBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        layoutChild(parent, child, layoutDirection)
        // Returning true tells CoordinatorLayout the child is already laid out, so it does not lay
        // it out a second time.
        return true
    }

    open fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        parent.onLayoutChild(child, layoutDirection)
    }
}
