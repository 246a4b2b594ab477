package unnamed

/** Volley's Response under the name the request layer uses (ApiCallbacks.success/error, its Listener and ErrorListener). */
typealias ApiCallbacks<T> = com.android.volley.Response<T>
