package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** 每日推荐一天内的壁纸横向排成一行 */
class ExecListLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false)
