package unnamed

/** Category tag. */
data class Category(
    val category: String = ""
)
