package unnamed

/** 壁纸设置成功，type 2 为文字锁屏 */
class WallpaperSetEvent(val type: Int = 0)
