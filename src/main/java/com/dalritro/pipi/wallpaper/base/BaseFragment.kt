/*
 * Base fragment whose onViewCreated runs setup hooks, some of them only on the first view
 * creation, and whose first onResume triggers loadData. isDataInitialized and isUserVisible are
 * never reset here. Those one-time hooks therefore stay one-time for the fragment instance, even
 * when its view is rebuilt.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec

abstract class BaseFragment : Fragment() {
    private val viewCache = mutableMapOf<Int, View>()
    var isDataInitialized = false
    var isUserVisible = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the fragment manager adds the returned view to the container
        // itself.
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    open fun prepareViews() {}

    open fun setupViews() {}

    open fun bindEvents() {}

    open fun initListeners() {
    }

    open fun loadInitialData() {
    }

    /** The page's first request, made once, when the page first shows (a pager resumes only its current page). */
    open fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        if (!isUserVisible) {
            isUserVisible = true
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isDataInitialized) {
            prepareViews()
        }
        // Run on every new view, because the previous view's widgets and listeners are gone.
        setupViews()
        bindEvents()
        if (!isDataInitialized) {
            loadInitialData()
            initListeners()
        }
        // Set after the hooks, so all of them see false on the first pass.
        isDataInitialized = true
    }

    open fun onVisible() {

    }

    open fun onInvisible() {

    }

    /** The page at position of this fragment's own pager was selected. */
    open fun onPageSelected(position: Int) {}

    /** This fragment became visible (visibleCount: how many times so far). */
    open fun onFragmentVisible(visibleCount: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view; keeping them would return stale widgets after
        // the view is recreated.
        clearViewCache()
    }

    open fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) { view?.findViewById<View?>(id) ?: return null }
    }

    open fun logFragmentName() {
        Tag.log(TextCodec.decode("") + this::class.java.simpleName)
    }

    open fun clearViewCache() = viewCache.clear()
    abstract fun getLayoutId(): Int

}
