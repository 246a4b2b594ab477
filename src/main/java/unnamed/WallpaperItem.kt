package unnamed

/** A wallpaper that notifications and widgets show by its picture. */
interface WallpaperItem {
    var imgUrl: String
}
