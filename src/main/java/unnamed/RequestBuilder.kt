package unnamed

/** The headers an interceptor gives a request: headers is the Authorization value, the others are kept by name. */
class RequestBuilder {
    var headers: String? = null
    val extraHeaders = LinkedHashMap<String, String>()

    fun addHeader(name: String, value: String) {
        if (name == "Authorization") headers = value else extraHeaders[name] = value
    }
}
