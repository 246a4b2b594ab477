/*
 * Keeps a persisted list of texts, one per cell, and builds a 3x3 grid of HitCircle objects
 * labelled from it. The list is read from SPUtils as JSON on first access and then cached. setText
 * changes the cached list in place and writes the whole list back as JSON. When nothing is stored
 * or parsing throws, a nine-entry default list is used, and createCells gives an empty text to any
 * cell past the list's end.
 */
package com.dalritro.pipi.wallpaper.textlock.utils

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import unnamed.HitCircle
import unnamed.TextCodec

object CellFactory {

    private val textListKey = TextCodec.decode("")
    /**
     * lazy delays the SPUtils read until the first getTextList call; every later call returns that
     * same mutable list, which setText edits directly.
     */
    private val textList = lazy { readTextList() }

    private fun textAt(i: Int): String {
        return if (i < getTextList().size) getTextList()[i] else ""
    }

    private fun saveTextList() {
        val json = GsonUtils.toJson(getTextList())
        SPUtils.getInstance().put(textListKey, json)
    }

    private fun readTextList(): MutableList<String> {
        var textListString = SPUtils.getInstance().getString(textListKey)
        return try {
            if (TextUtils.isEmpty(textListString)) {
                mutableListOf(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""))
            }else {
                GsonUtils.fromJson(textListString, GsonUtils.getListType(String::class.java))
            }
        } catch (e: Exception) {
            mutableListOf(TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""),TextCodec.decode(""))
        }
    }

    fun getTextList(): MutableList<String> {
        return textList.value
    }

    fun setText(index: Int, text: String) {
        // An index at or past the list's size is ignored and nothing is saved, so the list never
        // grows here.
        if (index < getTextList().size) {
            getTextList()[index] = text
            saveTextList()
        }
    }


    /**
     * 创建9个图案点，矩阵排列
     *
     */
    fun createCells(
        width: Int,
        height: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int
    ): List<HitCircle> {
        val circles = ArrayList<HitCircle>()
        // X方向单位长度，同时作为圆的半径
        val centerX: Float
        // Y方向单位长度
        val centerY: Float

        // Each axis is split into eighths, with u as one eighth: centres sit at u + 3u·index, i.e.
        // u, 4u, 7u, and radius u, so the last circle ends exactly at 8u. For example, width 800
        // with no padding gives u = 100 and centres at 100, 400 and 700.
        centerX = (width - paddingLeft - paddingRight) / 8f
        centerY = (height - paddingTop - paddingBottom) / 8f

        // Cells are numbered row by row, so i = 5 lands in row 1, column 2.
        for (i in 0..8) {
            // 第i行
            val row = i / 3
            // 第i列
            val column = i % 3

            circles.add(
                HitCircle(
                    i, column, row, (centerX + column * 3 * centerX + paddingLeft),
                    (centerY + row * 3 * centerY + paddingTop), centerX, text = textAt(i)
                )
            )
        }
        return circles
    }

}
