package unnamed

/** Adds what every request of the app carries (see HeaderInterceptor). */
interface RequestInterceptor {
    fun intercept(requestBuilder: RequestBuilder)
}
