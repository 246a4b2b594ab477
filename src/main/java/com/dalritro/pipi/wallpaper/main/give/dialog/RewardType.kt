package com.dalritro.pipi.wallpaper.main.give.dialog

/** The rewards of the new-user gift flow. */
enum class RewardType(val detail: Int) { firstReward(1), freeSetup(2), freeDoubleSetup(3), weekVip(4) }
