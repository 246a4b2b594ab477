package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean

/** The island-pet screen that WidgetManager2 reports to: the pets loaded, the settings confirmed, a failed request. */
interface PetCallback {
    fun getLastPet(): String
    fun onPetsLoaded(list: ArrayList<IslandPetBean>)
    fun onSettingsConfirmed(type: Int)
    fun onLoadFailed(p: Int = 0)
}
