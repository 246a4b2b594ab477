package unnamed

import com.dalritro.pipi.wallpaper.pet.PetBean

/** A screen listing the pets to pick from, page by page. */
interface PetDetailView {
    fun onPetsLoaded(list: ArrayList<PetBean>)

    fun onPageError(code: Int) {}

    fun onLoadMore(method: Int) {}
}
