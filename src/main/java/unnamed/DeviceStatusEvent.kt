/*
 * Event that carries a list of change strings, which SuperWidgetProvider3 checks before redrawing.
 */
package unnamed

data class DeviceStatusEvent(val changes: List<String>)
