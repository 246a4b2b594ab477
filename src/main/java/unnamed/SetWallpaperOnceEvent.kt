package unnamed

/** 未登录时第一次设置动态壁纸 */
class SetWallpaperOnceEvent
