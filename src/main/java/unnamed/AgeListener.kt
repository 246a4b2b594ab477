package unnamed

/** The age picked in the age dialog (null when closed without a choice) */
interface AgeListener {
    fun onSelected(age: String?)
}
