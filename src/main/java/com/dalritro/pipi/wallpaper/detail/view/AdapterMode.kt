package com.dalritro.pipi.wallpaper.detail.view

/** 详情列表的模式：普通，为文字锁屏挑选壁纸，或装饰壁纸列表 */
enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }
