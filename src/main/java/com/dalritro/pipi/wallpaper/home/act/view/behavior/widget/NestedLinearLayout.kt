package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The scrolling content under the topic header: a fling on it moves the header */
class NestedLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
