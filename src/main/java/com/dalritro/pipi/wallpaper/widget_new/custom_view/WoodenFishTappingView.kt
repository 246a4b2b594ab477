/*
 * Lets the user switch a wooden fish tapping setting between manual and automatic through a
 * two-button radio group. bindMethod attaches an EditConfig.WoodenFishTappingMethod and checks the
 * matching button. Later user choices write the auto flag back into that same object and notify
 * listener. The checkedId field is shared by binding and the change handler, so a check that keeps
 * the recorded selection does not notify again.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 微件设置页面：木鱼微件控制页面。
 */
class WoodenFishTappingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    // 视图对象缓存字典
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    // 当前编辑的敲击方式配置
    private var method: EditConfig.WoodenFishTappingMethod? = null

    // 监听器：是否自动敲击模式的监听器
    var listener: AutoModeListener? = null

    /**
     * Starts as manual; onRadioGroupChanged compares against it to ignore events that repeat the
     * recorded selection.
     */
    private var checkedId: Int = R.id.rbManual

    init {
        // Inflation has to come before radioGroup is read, because its lazy delegate runs
        // findViewById on first access.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_custom_woodenfish_tapping_method,
            this@WoodenFishTappingView
        )
        radioGroup.setOnCheckedChangeListener { group, i -> onRadioGroupChanged(group, i) }
    }

    private fun onRadioGroupChanged(group: RadioGroup, id: Int) {
        // 以单选组当前选中的按钮为准
        val checkedId = group.checkedRadioButtonId
        // clearCheck in bindMethod reports -1, and it is skipped so the cleared state is not taken
        // as a mode change.
        if (checkedId == -1) return
        if (checkedId == this.checkedId) return
        this.checkedId = checkedId

        method?.let {
            // The bound object is changed in place, so whoever holds it sees the new mode without
            // a separate save.
            it.auto = checkedId == R.id.rbAuto
        }
        listener?.onAutoChanged(checkedId == R.id.rbAuto)
    }

    /**
     * 清空视图对象的缓存字典
     */
    @MainThread
    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取子布局的View对象
     */
    private fun <T : View?> findCachedView(@IdRes viewId: Int): T? = viewCache.let { cache ->
        var view: T? = cache[viewId] as T?
        if (view == null) {
            view = findViewById<T?>(viewId)?.also { cache[viewId] = it }
        }
        view
    }

    fun bindMethod(method: EditConfig.WoodenFishTappingMethod) {
        radioGroup.clearCheck()
        // checkedId is set before check(), so the callback fired by check sees an equal id and
        // returns early; only user clicks reach the listener.
        checkedId = if (method.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        this.method = method
    }

    interface AutoModeListener {
        fun onAutoChanged(autoMode: Boolean)
    }
}
