/*
 * Looks up the banner item's author-name text and avatar image once per holder so that
 * VipBannerAdapter can fill them on every bind.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lemon.nmbz.R

class VipBannerHolder(root: View) : RecyclerView.ViewHolder(root) {
    var rootView: View = root
    var tvAuthorName: TextView = root.findViewById(R.id.tvAuthorName)
    var imgAuthorPhoto: ImageView = root.findViewById(R.id.imgAuthorPhoto)
}
