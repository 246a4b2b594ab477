package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** The screen of the user's own pets. */
interface MyPetView {
    fun showPetList(list: ArrayList<PetBean>)

    fun requestPetList() {}

    fun onError(position: Int)
}
