/*
 * Base for the app's activities. onCreate records the page in a shared stack, reads a page id from
 * the intent, then sets the layout and runs the subclass hooks in a fixed order. onStart reapplies
 * the status bar colour and mode that the subclass chooses. Views are looked up through a
 * per-activity cache, and leaving a routed page with back also opens MainActivity.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.PageRouter
import unnamed.PageTagUtils
import unnamed.TextCodec

abstract class BaseActivity : AppCompatActivity() {
    private val viewCache = mutableMapOf<Int, View>()
    // JVM names of its own: the framework jar the build compiles against has a hidden final Activity.isResumed()
    @get:JvmName("isPageResumed") @set:JvmName("setPageResumed")
    var isResumed = false
    var pageTag: PageTag = PageTag.UNKNOWN

    companion object {
        /**
         * Shared by all subclasses: each tracked activity is added in onCreate and removed in
         * onDestroy, so the last entry is the newest live one.
         */
        var activities: ArrayList<Activity> = arrayListOf()

        /**
         * Null when no tracked activity exists.
         */
        fun getTop(): Activity? =
            if (activities.size > 0) activities[activities.size - 1] else null
    }

    abstract fun getLayoutId(): Int

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldTrackStack()) {
            activities.add(this)
        }
        pageTag = PageTagUtils.fromId(getPageIdFromIntent())
        // The content must be set before the hooks below, since they may look up views.
        setContentView(getLayoutId())
        initObservers()
        initView()
        setupListeners()
        initData()
    }

    public override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    open fun initObservers() {}

    open fun initView() {}

    /**
     * Default back button: a click on llBackTitle, if the layout has one, acts like the system
     * back key; an override that skips super loses it.
     */
    open fun setupListeners() {
        findViewCached(R.id.llBackTitle)?.setOnClickListener {
            onBackPressed()
        }
    }

    open fun initData() {}

    open fun getStatusBarColor(): Int = 0

    open fun isLightStatusBar(): Boolean = true

    /**
     * Not open, so every subclass is tracked.
     */
    fun shouldTrackStack() = true

    open fun isBackEnabled() = true

    public override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isLightStatusBar())
    }

    private fun getPageIdFromIntent(): Int {
        // -1 when the extra is missing.
        return intent.getIntExtra(TextCodec.decode(""), -1)
    }

    open fun findViewCached(id: Int): View? {
        // A miss returns null from the method without caching, so a view added later is still
        // found; hits stay until clearViewCache.
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }


    open fun clearViewCache() = viewCache.clear()

    public override fun onPause() {
        super.onPause()
        isResumed = false
    }

    public override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // 判断当前 Activity 是否由 PageRouter 跳转过来
        if (PageRouter.isRoutedIntent(intent)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

}
