package unnamed

/** 未登录时第二次设置动态壁纸 */
class SetWallpaperTwiceEvent
