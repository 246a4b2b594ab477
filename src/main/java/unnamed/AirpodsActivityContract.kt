package unnamed

/** What the AirPods style page hears from WidgetManager2 */
interface AirpodsActivityContract {
    fun onLoadError(errorMsg: Int)

    fun onWidgetListLoaded(list: ArrayList<WidgetStyleConfig>)

    fun showPermissionDialog(loadType: Int)
}
