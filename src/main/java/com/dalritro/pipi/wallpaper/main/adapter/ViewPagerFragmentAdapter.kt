/*
 * Feeds a ViewPager2 from a list of ready-made fragment instances that the adapter holds. Callers
 * fill the list through setFragments or addFragment, which return the adapter for chaining.
 * createFragment hands back the stored instance at a position, and getItemCount reports the list
 * size. Neither method notifies the adapter of changes itself.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(manager: FragmentManager, lifecycle: Lifecycle)
    : FragmentStateAdapter(manager, lifecycle) {

    private val fragments = mutableListOf<Fragment>()

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    override fun createFragment(position: Int): Fragment {
        // The position must be below the list size, and the same stored instance is returned each
        // time for a position.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(list: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(list)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }

}
