package unnamed

/** The callback types of the app's requests ([EventReporter]); a JsonCallback is the request layer's one. */
object EventCallbacks {
    interface JsonCallback : ApiCallbacks2.JsonCallback
}
