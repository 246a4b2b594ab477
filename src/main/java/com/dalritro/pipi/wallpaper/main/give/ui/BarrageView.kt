/*
 * Scrolls user entries right to left across this view. setData appends users and starts at index
 * 0. showBarrageAt inflates an item via createBarrageItem, places it at the right edge, and
 * runBarrageAnimation slides it left for ten seconds and then removes it. Each item starts the
 * next index once it passes a third of the width, wrapping to 0 past the end, so the stream
 * repeats.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import unnamed.TextCodec

class BarrageView : FrameLayout {
    /**
     * Only setData adds to this list and only clearAll empties it.
     */
    private val userList = ArrayList<UserInfo>()
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    private fun showBarrageAt(position: Int) {
        if (userList.size <= 0) {
            return
        }
        // Wraps past the end: with 3 users, the item tagged 2 asks for 3 and gets 0.
        val index = if (position >= userList.size) 0 else position
        val item = createBarrageItem(index)
        addView(
            item,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32)
            )
        )
        // Starts at the right edge and ends at -width + 200; with width 1080 it moves from 1080 to
        // -880.
        item.x = width.toFloat()
        runBarrageAnimation(item, item.x, -width.toFloat() + 200)
    }

    companion object {
        /**
         * Runs on each frame of one item's animation. needMore lets each item start at most one
         * successor. While three or more children exist the flag stays set, so the successor
         * appears on a later frame after a removal. With width 900 the trigger is x <= 300.
         */
        private fun onBarrageUpdate(item: View, barrageView: BarrageView, needMore: kotlin.jvm.internal.Ref.BooleanRef, valueAnimator: ValueAnimator) {
            item.x = valueAnimator.animatedValue as Float
            if (item.x <= barrageView.width / 3f && barrageView.childCount <= 2 && needMore.element) {
                needMore.element = false
                val position = item.tag as Int + 1
                barrageView.showBarrageAt(position)
            }
        }
    }

    private fun runBarrageAnimation(item: View, fromX: Float, toX: Float) {
        val animator = ValueAnimator.ofFloat(fromX, toX)
        val needMore = kotlin.jvm.internal.Ref.BooleanRef()
        needMore.element = true
        animator.addUpdateListener { onBarrageUpdate(item, this, needMore, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                removeView(item)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animator.interpolator = LinearInterpolator() //不是加速运动，而是线性
        animator.duration = 10000
        animator.start()
    }

    fun setData(list: ArrayList<UserInfo>) {
        userList.addAll(list)
        showBarrageAt(0)
    }

    /**
     * position must be a valid index, which showBarrageAt ensures by clamping first; the tag
     * stores it so onBarrageUpdate can compute the next index.
     */
    fun createBarrageItem(position: Int): View {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        val url = userList[position].iconUrl
        Glide.with(context)
            .load(url)
            .apply(RequestOptions.circleCropTransform())
            .into(root.findViewById<ImageView>(R.id.userInfoIcon))
        val userName = if (userList[position].userName.length > 5) {
            userList[position].userName.substring(0, 5)
        } else {
            userList[position].userName
        }
        root.findViewById<TextView>(R.id.userName).text = "${userName}${TextCodec.decode("")}"
        root.tag = position
        return root
    }

    /**
     * Once the list is empty, any pending call to showBarrageAt returns at its empty check, so no
     * new items start.
     */
    fun clearAll() {
        userList.clear()
        clearAnimation()
        removeAllViews()
    }
}
