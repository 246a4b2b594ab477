package unnamed

/** The gender picked in the gender dialog (null when closed without a choice) */
interface GenderListener {
    fun onSelected(gender: String?)
}
