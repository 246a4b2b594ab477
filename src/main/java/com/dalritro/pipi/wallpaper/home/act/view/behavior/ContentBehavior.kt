/*
 * Coordinator behavior that keeps its view just below the header whose id is set. The view follows
 * the header's translation but stops at collapsedOffset, so it never goes above that line.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Keeps the content right under the header as the header moves, never above the collapsed offset
 */
class ContentBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<View>(context, attrs) {

    private var headerViewId = 0
    private var collapsedOffset = 0

    fun setHeaderViewId(id: Int) {
        headerViewId = id
    }

    fun setCollapsedOffset(offset: Int) {
        collapsedOffset = offset
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == headerViewId

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // For example, a header bottom of 600 moved by -400 gives 200, which is raised to
        // collapsedOffset 300. A child laid out at 600 then gets translationY -300.
        val top = maxOf(dependency.bottom + dependency.translationY, collapsedOffset.toFloat())
        child.translationY = top - child.top
        return true
    }
}
