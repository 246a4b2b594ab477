package unnamed

/** Run once the step before an ad succeeded; it is a Runnable so it can be handed on as one. */
interface AdLoadCallback2 : Runnable {
    fun onSuccess()

    override fun run() = onSuccess()
}
