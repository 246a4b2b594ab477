/*
 * Supplies the nature section's tabs through the INatureTabHelper interface and is registered
 * under an ARouter route path, so it can be looked up by that path. Each getTabs call builds a new
 * list of four FragmentHolder entries, each with a tag, a newly created fragment and two mipmap
 * resource ids.
 */
package com.lemon.nmbz.nature.helper

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.lemon.nmbz.R
import com.lemon.nmbz.nature.LemonDynamicWallpaperFragment
import com.lemon.nmbz.nature.LemonMineFragment
import com.lemon.nmbz.nature.LemonSpecialWallpaperFragment
import com.dalritro.pipi.route.service.INatureTabHelper
import com.dalritro.pipi.wallpaper.nature.NatureThemeFragment

import java.util.ArrayList

import unnamed.FragmentHolder
import unnamed.TextCodec

@Route(path = "/app/NatureTabHelper")
class LemonTabHelper : INatureTabHelper {

    /**
     * init does nothing, so getTabs needs no setup call first.
     */
    override fun init(context: Context?) {

    }

    override fun getTabs(): ArrayList<FragmentHolder> {
        // Entries are added in a fixed order, and every call creates new fragment instances, so
        // holders from one call never share fragments with another.
        val result = ArrayList<FragmentHolder>()

        result.add(FragmentHolder().apply {
            tag = TextCodec.decode("")
            fragment = LemonDynamicWallpaperFragment()
            offset = R.mipmap.uitfcc
            position = R.mipmap.uitf5m
        })
        result.add(FragmentHolder().apply {
            tag = TextCodec.decode("")
            fragment = LemonSpecialWallpaperFragment()
            offset = R.mipmap.uitfiq
            position = R.mipmap.uitf9k
        })
        result.add(FragmentHolder().apply {
            tag = TextCodec.decode("")
            fragment = NatureThemeFragment()
            offset = R.mipmap.uitfls
            position = R.mipmap.uitf16
        })
        result.add(FragmentHolder().apply {
            tag = TextCodec.decode("")
            fragment = LemonMineFragment()
            offset = R.mipmap.uitf2d
            position = R.mipmap.uitfyk
        })

        return result
    }

}
