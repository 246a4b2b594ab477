package unnamed

// Other names under which callers use classes that do the work elsewhere.
/** The look of an ad shown through AdLoader: the container it shows in. */
typealias AdStyle = AdContainer
