/*
 * Serializable record for one pet entry: which pet, whether an ad unlocks it, and optional widget
 * info. ExecInfo sees it through the pet's icon id, with no author photo and no VIP features.
 */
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
    /**
     * Built only from petIconId, so two beans for the same pet share an id.
     */
    override val execId: String get() {
        return pet.petIconId.toString()
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    override val execVipFeatures: Int get() {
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
