/*
 * Text view that works as a two-state switch whose background is either the open or the closed
 * icon. The initial state and both icons can come from the SelectTextView XML attributes.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    // 选中状态图标
    var openRes = R.mipmap.ic_common_switch_open
    // 非选状态图标
    var closeRes = R.mipmap.ic_common_switch_close
    // 是否选中
    private var checked = false

    init {
        // 初始化
        val array = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        // Styleable indices: 0 is the checked flag, 1 the closed icon and 2 the open icon. Missing
        // attributes fall back to the default switch images.
        openRes = array.getResourceId(2, R.mipmap.ic_common_switch_open)
        closeRes = array.getResourceId(1, R.mipmap.ic_common_switch_close)
        checked = array.getBoolean(0, false)
        array.recycle()
    }

    /**
     * The background is set only here. init reads the checked state but sets no background, so
     * callers must call setCheck to show an icon.
     */
    fun setCheck(check: Boolean) {
        this.checked = check
        if (check) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isChecked(): Boolean {
        return checked
    }
}
