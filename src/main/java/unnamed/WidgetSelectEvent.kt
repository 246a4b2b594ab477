package unnamed

/** Posted on the EventBus when a widget has been bound to the home-screen slot [widgetId] */
data class WidgetSelectEvent(val widgetId: Int)
