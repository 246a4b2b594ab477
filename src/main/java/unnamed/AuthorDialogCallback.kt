package unnamed

/** The step run after the support-author dialog, under the name the pet page uses (PlayAdCallback). */
typealias AuthorDialogCallback = PlayAdCallback
