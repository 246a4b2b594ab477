package unnamed

/** Glide's CustomTarget under the name the detail adapters use */
typealias ImageTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>

/** Glide's Transition under the name the detail adapters use */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
