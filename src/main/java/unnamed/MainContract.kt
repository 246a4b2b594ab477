package unnamed

/** The main screen as its presenter sees it. */
interface MainContract {
    fun onResult(code: Int)
}
