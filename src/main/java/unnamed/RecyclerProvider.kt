package unnamed

/** A list adapter whose items report exposure events: the same thing as [EventAdapter]. */
typealias RecyclerProvider = EventAdapter
