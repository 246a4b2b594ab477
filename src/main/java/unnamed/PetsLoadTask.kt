package unnamed

/** The saved widgets of one size category for the "my widgets" page in manage mode: the same list the pick mode reads */
class PetsLoadTask(category: String, manager: WidgetManager2) : WidgetListTask(category, manager)
