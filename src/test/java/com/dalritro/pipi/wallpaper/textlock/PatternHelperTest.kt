package com.dalritro.pipi.wallpaper.textlock

import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Two wrong patterns while unlocking leave attempts over; the lock is not flagged exhausted. The patterns are single
 * points: a wrong pattern of more points is compared after AesHelper.decryptFromHex, which stops at charset("").
 */
@RunWith(RobolectricTestRunner::class)
class PatternHelperTest {
    @Test
    fun twoWrongPatternsLeaveAttempts() {
        val helper = PatternHelper()
        repeat(2) { helper.validateForChecking(listOf(4)) }
        assertFalse(helper.tooManyErrors)
    }
}
