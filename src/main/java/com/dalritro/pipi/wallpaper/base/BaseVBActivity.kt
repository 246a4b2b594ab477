/*
 * Builds the view binding and a view model from the subclass's two type arguments by reflection,
 * so subclasses only have to name the types. onCreate locks portrait orientation, sets the binding
 * root as content, then calls initViews, applies the status bar color and light mode from the
 * overridable getters, and finally calls onPostSetup, in that order. When the window gains focus,
 * it asks AppManager to show a floating window if needed.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AppManager
import unnamed.TextCodec

/**
 * 基础Activity，提供ViewBinding、ViewModel和基础功能
 * 注意：子类必须提供两个泛型参数
 * 
 * @param VB ViewBinding类型
 * @param VM ViewModel类型
 * 
 * 子类必须实现：
 * - initViews(savedInstanceState: Bundle?) - 初始化Views，在这里初始化视图
 * 
 * 子类可选重写：
 * - onPostSetup() - 视图创建后的后续初始化
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    // ========== ViewBinding ==========
    /**
     * 获取ViewBinding实例
     */
    @Suppress("UNCHECKED_CAST")
    val binding: VB by lazy {
        // Reads the type arguments of the direct superclass, so the subclass must extend
        // BaseVBActivity directly with concrete types, or this cast fails.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Looks up a method on the binding class that takes a single LayoutInflater and invokes it
        // with this activity's inflater to produce the binding.
        val method = type.getDeclaredMethod(TextCodec.decode(""), LayoutInflater::class.java)
        method.invoke(this, layoutInflater) as VB
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 获取ViewModel实例
     */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
            // The second type argument is built by NewInstanceFactory through a no-argument
            // constructor and kept in this activity's ViewModelStore.
            val type11 = (javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[1] as Class<VM>
        val modelProvider = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )
        modelProvider.get(type11)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception from setting the orientation is caught and ignored, so creation continues.
        try {
            // 竖屏锁定，API 26 上跳过
            if (Build.VERSION.SDK_INT != 26) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
        }
        // Reading binding here triggers its reflective creation, so initViews can already use it.
        setContentView(binding.root)
        initViews(savedInstanceState)
        setupStatusBar()
        onPostSetup()
    }

        /**
     * 设置状态栏
     */
    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isLightStatusBar())
    }

    /**
     * 状态栏是否使用浅色模式（文字为深色）
     */
    open fun isLightStatusBar(): Boolean = true

    /**
     * 获取状态栏颜色
     */
    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    /**
     * 视图创建后执行的操作（在initViews和设置状态栏之后执行）
     * 子类可重写此方法进行后续初始化
     */
    open fun onPostSetup() {}

    
    /**
     * 初始化Views - 设置视图、适配器等
     * 子类必须实现
     */
    abstract fun initViews(savedInstanceState: Bundle?)

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            AppManager.showFloatWindowIfNeeded(this)
        }
    }

    open fun findCachedView(viewId: Int): View? {
        // Because of the non-local return, ids that are not found are not cached and are looked up
        // again next time.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    
    // ViewModelProvider缓存，避免重复创建
    private lateinit var viewModelProvider: ViewModelProvider
    
    /**
     * 在Activity中使用ViewModel的通用方法
     * 使用ViewModelProvider，绑定到当前Activity的生命周期
     * 
     * @param T ViewModel的具体类型
     * @return ViewModel实例
     */
    open fun <T : ViewModel> obtainViewModel(viewModelClass: Class<T>): T {
        // The provider is created once, with the default factory and the same store as viewModel,
        // so asking for the VM class returns the existing instance.
        if (!::viewModelProvider.isInitialized) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider.get(viewModelClass)
    }
}
