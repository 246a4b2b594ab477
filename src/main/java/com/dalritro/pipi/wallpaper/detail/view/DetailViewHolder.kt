/*
 * Holds the detail layout's player, action, count and text views, looked up once when the holder
 * is built so binding code reads fields instead of searching the tree each time. If the layout
 * lacks any of these ids, construction fails on the non-null fields.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.lemon.nmbz.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {

    val playerView: StyledPlayerView = view.findViewById(R.id.surfaceView)

    val setWallpaperView: View = view.findViewById(R.id.tvSetWallpaper)
    val downloadView: View = view.findViewById(R.id.ivDownload)

    val likeView: View = view.findViewById(R.id.ivLike)
    val collectView: View = view.findViewById(R.id.ivCollect)

    val likeCountView: TextView = view.findViewById(R.id.tv_like_count)
    val collectTextView: TextView = view.findViewById(R.id.tvCollect)
    val authorView: TextView = view.findViewById(R.id.tv_author)
    val descView : TextView = view.findViewById(R.id.tvDesc)
    val detailImageView : ImageView = view.findViewById(R.id.ivDetail)

    /**
     * Null until a caller assigns a player; nothing here creates or releases it.
     */
    var mediaPlayer: MediaPlayer? = null

    var ready :Boolean = true

}
