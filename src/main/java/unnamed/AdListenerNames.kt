package unnamed

import com.chad.library.adapter.base.module.LoadMoreModule

// Other names under which callers use classes that do the work elsewhere.
/** An adapter with BRVAH's load-more module (ads are paged in with the list). */
typealias AdapterExtension = LoadMoreModule
/** The look of an ad shown through AdLoader: the container it shows in. */
typealias AdStyle = AdContainer
