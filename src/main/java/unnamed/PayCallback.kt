package unnamed

/** The result of a purchase or unlock step: onSuccess with its result, onFailure with its failure. */
interface PayCallback<S, F> {
    fun onSuccess(result: S)
    fun onFailure(error: F)
}
