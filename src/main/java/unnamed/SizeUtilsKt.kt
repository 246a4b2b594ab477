/*
 * Extension helpers that turn dp values, as Int or Float, into pixel counts through
 * AutoSizeUtils.dp2px, returning either Int or Float.
 */
package unnamed

import android.content.Context
import me.jessyan.autosize.utils.AutoSizeUtils

fun Int.intDpToPx(context: Context): Int = AutoSizeUtils.dp2px(context, this.toFloat())

fun Int.intDpToPxFloat(context: Context): Float = this.intDpToPx(context).toFloat()
fun Float.floatDpToPx(context: Context): Int = AutoSizeUtils.dp2px(context, this)

fun Float.floatDpToPxFloat(context: Context): Float = AutoSizeUtils.dp2px(context, this).toFloat()
