/*
 * Adds ImageView extensions that load images with Glide into the view. loadImage picks a request
 * type from the URL ending and adds optional placeholder and error images. The rounded variants
 * load from a URL, a resource or a file path. They share one recipe: center crop, then rounded
 * corners, automatic disk caching and a cross-fade. loadWithOptions takes the caller's
 * RequestOptions as they are.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import java.io.File
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade

/**
 * 加载图片扩展
 */
fun ImageView.loadImage(
    url: String,
    placeholderRes: Int = 0,
    errorRes: Int = 0
) {
    // RequestOptions methods return the options, so each step is reassigned; a value of 0 means no
    // placeholder or error image is set.
    var options = RequestOptions()
    if (placeholderRes != 0) options = options.placeholder(placeholderRes)
    if (errorRes != 0) options = options.error(errorRes)
    options = options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    when {
        // 特殊处理 GIF
        url.endsWith(".gif") -> {
            Glide.with(context)
                .asGif()
                .load(url)
                .apply(options)
                .into(this)
        }
        // WebP 格式
        url.endsWith(".webp") -> {
            // WebP is loaded as a normal drawable with no cross-fade transition.
            Glide.with(context)
                .load(url)
                .apply(options)
                .into(this)
        }
        // 普通图片
        else -> {
            // Every other URL is loaded as a drawable and fades in.
            Glide.with(context)
                .asDrawable()
                .load(url)
                .transition(withCrossFade())
                .apply(options)
                .into(this)
        }
    }
}

/**
 * 加载圆角图片扩展
 */
fun ImageView.loadRoundedImage(url: String, radius: Int) {
    // Cropping runs before rounding, so corners are cut on the final view-sized image; the 0 is
    // the corner margin.
    val options = RequestOptions()
        .transforms(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asDrawable()
        .load(url)
        .transition(withCrossFade())
        .apply(options)
        .into(this)
}

/**
 * 加载本地资源图片（支持圆角）
 */
fun ImageView.loadRoundedPlaceholder(resId: Int, radius: Int) {
    val options = RequestOptions()
        .transforms(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asDrawable()
        .load(resId)
        .transition(withCrossFade())
        .apply(options)
        .into(this)
}

/**
 * 加载文件图片（支持圆角）
 */
fun ImageView.loadRoundedFile(filePath: String, radius: Int) {
    val options = RequestOptions()
        .transforms(
            CenterCrop(),
            RoundedCornersTransformation(radius, 0)
        )
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

    Glide.with(context)
        .asDrawable()
        .load(File(filePath))
        .transition(withCrossFade())
        .apply(options)
        .into(this)
}


/**
 * 使用指定配置加载本地资源图片
 */
fun ImageView.loadWithOptions(resId: Int, option: RequestOptions) {
    // No disk cache strategy is added here; the caller's options decide caching.
    Glide.with(context)
        .asDrawable()
        .load(resId)
        .transition(withCrossFade())
        .apply(option)
        .into(this)
}
