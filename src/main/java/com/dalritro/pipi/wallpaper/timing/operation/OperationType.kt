/*
 * Four timed operations, each with an id and an alarm request code. Intervals are in ms:
 * 6*60*60*1000 = 21,600,000, six hours.
 */
package com.dalritro.pipi.wallpaper.timing.operation

/**
 * 定时运营内容：id 随广播传递，requestCode 区分闹钟，interval 为下次请求的间隔（毫秒）
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(0, 3000, 6 * 60 * 60 * 1000L),
    timeWidgets(1, 3001, 60 * 60 * 1000L),
    iconTimeWidgets(2, 3002, 60 * 60 * 1000L),
    dailyRecommendation(3, 3003, 24 * 60 * 60 * 1000L);
}
