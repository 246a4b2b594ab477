package unnamed

/** The result type of the callbacks that return nothing. */
typealias UnitValue = Unit
