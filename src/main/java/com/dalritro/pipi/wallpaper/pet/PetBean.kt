package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.io.Serializable

/** A desktop pet: its name, preview and the animation files of each action, downloaded into its folder. */
@Keep
class PetBean : BaseBean(), Serializable {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0
    var actions: ArrayList<ActionBean>? = null

    override val execId: String
        get() = id.toString()

    override val execVipFeatures: Int
        get() = vipFeatures

    @Keep
    class ActionBean : Serializable {
        var actionCode: String? = ""
        var actionUrl: String? = ""
    }
}
