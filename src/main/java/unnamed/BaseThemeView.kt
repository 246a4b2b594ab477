package unnamed

/** A part of the theme detail screen: builds its views, listeners, pages and carousels in that order. */
abstract class BaseThemeView {

    fun execute() {
        initViews()
        addListeners()
        loadFragments()
        setupViewPager()
        bindCarousels()
    }

    open fun initViews() {}

    open fun addListeners() {}

    open fun loadFragments() {}

    open fun setupViewPager() {}

    open fun bindCarousels() {}

    abstract fun onDetach()
}
