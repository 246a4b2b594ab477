package unnamed

// Library classes under the names the app's files use (Kotlin callers; Java callers name the library class).

/** Glide */
typealias ImageLoader2 = com.bumptech.glide.Glide
typealias ImageLoader = com.bumptech.glide.Glide
typealias CustomTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>
typealias Transition<R> = com.bumptech.glide.request.transition.Transition<R>
typealias ImageOptions = com.bumptech.glide.request.RequestOptions
typealias ImageTransitions = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
typealias CacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy
typealias CenterCropTransformation = com.bumptech.glide.load.resource.bitmap.CenterCrop
typealias BitmapTransformation2 = com.bumptech.glide.load.resource.bitmap.BitmapTransformation
typealias BitmapReusePool = com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

/** ExoPlayer 2 */
typealias ExoPlayer = com.google.android.exoplayer2.ExoPlayer
typealias MediaItem = com.google.android.exoplayer2.MediaItem

/** SmartRefreshLayout */
typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout

/** BaseRecyclerViewAdapterHelper */
typealias LoadMoreModule = com.chad.library.adapter.base.module.LoadMoreModule

/** jpinyin */
typealias PinyinConverter = com.github.stuxuhai.jpinyin.PinyinHelper

/** The API interface an ApiClient creates, named by its class (Retrofit's create(Class)) */
typealias RequestCall<T> = kotlin.reflect.KClass<T>
typealias RoundedCorners = com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Kotlin's Unit (function types returning nothing) */
typealias UnitValue = Unit
