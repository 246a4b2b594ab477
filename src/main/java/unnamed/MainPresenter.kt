package unnamed

/** The main screen's presenter: holds its view while the screen lives. */
class MainPresenter {
    private val holder = ItemHolder()

    fun attachView(view: MainContract) {
        holder.setItem(view)
    }
}
