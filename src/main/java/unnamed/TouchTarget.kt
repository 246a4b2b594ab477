package unnamed

/** What a touch point of the landing wallpaper is on */
interface TouchTarget
