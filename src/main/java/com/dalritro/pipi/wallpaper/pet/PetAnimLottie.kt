package com.dalritro.pipi.wallpaper.pet

/** The four animations of a desktop pet, one per direction it moves. */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
