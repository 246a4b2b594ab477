package unnamed

/** A list adapter whose items report exposure events (with AdapterExtension it names its list and item keys) */
interface EventAdapter
