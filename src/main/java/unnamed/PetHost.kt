package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

/** Where a pet is drawn (a floating window or a view in a page): its place, size, bounds and animation view. */
interface PetHost {
    fun getLottieView(): LottieAnimationView

    fun getAnimPath(lottie: PetAnimLottie): String

    fun setPosition(x: Int, y: Int)

    fun getCurX(): Int

    fun getCurY(): Int

    fun getPetWidth(): Int

    fun getPetHeight(): Int

    fun getBorderWidth(): Int

    fun getBorderHeight(): Int
}
