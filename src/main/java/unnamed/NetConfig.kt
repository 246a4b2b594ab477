package unnamed

/**
 * The app's request settings: the interceptor (HeaderInterceptor, registered at start) that builds the headers of
 * each request; builder runs it for the request being built.
 */
object NetConfig {
    var interceptor: RequestInterceptor? = null

    val builder: RequestBuilder
        get() = RequestBuilder().also { interceptor?.intercept(it) }
}
