package unnamed

/** The saved widgets of one size, read from the database by WidgetListTask */
interface ListCallback {
    fun showWidgets(list: ArrayList<WidgetConfigEntity>)
}
