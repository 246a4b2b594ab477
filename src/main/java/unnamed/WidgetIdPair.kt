package unnamed

/**
 * PoID <-> ID
 * */
data class WidgetIdPair(
    val appWidgetId: Int,
    val myAppWidgetPoId: Int
)
