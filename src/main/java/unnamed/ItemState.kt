package unnamed

data class ItemState(
    var payload: SessionConfig? = null,
    var flag: Boolean = false,
)
