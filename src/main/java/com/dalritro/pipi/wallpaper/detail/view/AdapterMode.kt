package com.dalritro.pipi.wallpaper.detail.view

/** 详情列表的模式：普通，或为文字锁屏挑选壁纸 */
enum class AdapterMode { COMMON, TEXT_LOCK }
