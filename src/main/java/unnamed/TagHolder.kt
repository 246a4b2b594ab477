package unnamed

data class TagHolder(var tag: String = "")
