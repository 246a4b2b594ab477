package unnamed

/** Whether the user is signed in: the SDK holds a session token. */
object LoginChecker {
    fun isSuccess(): Boolean = AppSdkFacade.hasLoginSession()
}
