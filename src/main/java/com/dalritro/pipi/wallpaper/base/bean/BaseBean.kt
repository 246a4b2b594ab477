package com.dalritro.pipi.wallpaper.base.bean

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import java.io.Serializable
import unnamed.ExecInfo

/** Base of the beans a user can unlock or pay for (wallpapers, themes, live wallpapers ...); beanType says which. */
abstract class BaseBean : ExecInfo, Serializable {
    var beanType: BeanType = BeanType.NONE

    /** The ad slot this item carries in a list (ListDataHelper). */
    var coverAdType: ListDataHelper.ListAdType = ListDataHelper.ListAdType.NONE

    // The list page the item came on and the server's figures for it, shown in debug mode (DebugInfoBinder).
    var pageNo: Int = 0
    var wallpaperExposure: Int = 0
    var wallpaperIntentionPercent: String = ""
    var totalWpShowCntStd: String = ""
    var totalSetWpInteRate: String = ""
    var primaryLabel: String = ""
    var secondaryLabel: String = ""
}
