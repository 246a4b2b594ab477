package unnamed

/** The times that the main screen's ad pacing keeps, under their preference names. */
enum class TimeType(val typeName: String) {
    todayTime("todayTime"),
    adStartTime("adStartTime")
}
