package unnamed

/** The step run after the support-author dialog, under the name the decorate page uses (PlayAdCallback). */
typealias ActionCallback = PlayAdCallback
