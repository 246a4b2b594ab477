package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class IslandPetBean : Serializable, ExecInfo {
    var pet: IslandPetEnum = IslandPetEnum.Null

    var petAdUnlock = false
    var widgetInfoBean: WidgetInfoBean? = null
    override fun getExecId(): String {
        return pet.petIconId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

    companion object {
        fun createDefault(): IslandPetBean {
            return IslandPetBean().also { bean ->
                bean.pet = IslandPetEnum.Null
            }
        }
    }
}
