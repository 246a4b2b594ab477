package unnamed

// Holder of hidden strings in plain-function form. It decodes nothing: every text comes back as it is.

fun decode(encoded: String): String = encoded
