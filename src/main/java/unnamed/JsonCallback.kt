package unnamed

/** The request layer's JSON answer callback, under the short name the pet loader uses. */
typealias JsonCallback = ApiCallbacks2.JsonCallback
