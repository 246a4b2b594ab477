package unnamed

// Holders of hidden strings in extension form. They decode nothing: every text comes back as it is.

fun String.decode(): String = this

fun String.prefName(): String = this
