package com.dalritro.pipi.wallpaper.base.bean

/** The pages of the app, as reported in events and handed between pages by id. */
enum class PageTag(val id: Int) {
    UNKNOWN(0), LAUNCH(1), GUEST(2), MAIN(3), MINE(4), SEARCH(5), COLLECT(6), SET_RECORD(7),
    STATIC_DETAIL(8), DYNAMIC_DETAIL(9), DAY_RECOMMEND(10), SUBJECT(11), SUBJECT_DETAIL_LIST(12),
    KEYWORDS_VIEW(13), AUTHOR_VIEW(14), HOME_DYNAMIC_TAB(15), VIDEO_COMMUNITY(16), TRANSPARENT(17),
    TEXT_LOCK_LIST_VIEW(18), LOCK_SETTING_PARAMETER(19), CHARGE_ANIM(20), MAKE_FOR_MINE(21),
    TOUCH_WALLPAPER_TAB(22), TOUCH_WALLPAPER_LIST(23), TOUCH_WALLPAPER_DETAIL(24), SUPER_WIDGET(25),
    DESKTOP_ISLAND(26);

    val des: String get() = name.lowercase()
    val info: String get() = name.lowercase()
    var ext: Int = 0
}
