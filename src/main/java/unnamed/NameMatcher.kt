/*
 * Name comparisons that accept null. Two nulls match each other, but a null text never starts with
 * anything.
 */
package unnamed

/** Comparisons of names (class, package, file names) that may be null. */
object NameMatcher {
    /**
     * Kotlin's nullable equals treats two nulls as equal.
     */
    fun matches(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    fun startsWith(text: String?, prefix: String, ignoreCase: Boolean = false): Boolean =
        text?.startsWith(prefix, ignoreCase) ?: false

    /**
     * Only a prefix check against the given scheme; a null path gives false.
     */
    fun isContentUri(path: String?, scheme: String): Boolean = path?.startsWith(scheme) ?: false

    fun normalizeName(name: String, oldValue: String, newValue: String, ignoreCase: Boolean = false): String =
        name.replace(oldValue, newValue, ignoreCase)
}
