package com.dalritro.pipi.wallpaper.main.give.dialog

/** The rewards of the new-user gift flow. */
enum class RewardType { firstReward, freeSetup, freeDoubleSetup, weekVip }
