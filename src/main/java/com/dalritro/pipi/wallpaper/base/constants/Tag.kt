/*
 * Provides log tags for debug output. Each entry logs under its own name, and the companion
 * overloads default to DEFAULT.
 */
package com.dalritro.pipi.wallpaper.base.constants

import android.util.Log

/** Log tags of the app; Tag.log(...) logs under DEFAULT. */
enum class Tag(val tagName: String) {
    TAG("wallpaper"),
    DEFAULT("wallpaper_default"),
    PUSH("wallpaper_push");

    fun log(msg: String?) {
        // A null message is logged as empty text.
        Log.d(tagName, msg ?: "")
    }

    companion object {
        fun log(msg: String?) = DEFAULT.log(msg)

        fun log(tag: Tag, msg: String?) = tag.log(msg)

        /**
         * subTag goes before the message, separated by a space; a null subTag prints as "null".
         */
        fun log(msg: String?, subTag: String?) = DEFAULT.log("$subTag $msg")

        fun log(tag: Tag, msg: String?, subTag: String?, isError: Boolean) {
            if (isError) Log.e(tag.tagName, "$subTag $msg") else tag.log("$subTag $msg")
        }
    }
}
