/*
 * Small shared helpers: a Context dimension lookup, JSON conversion through one lazily built Gson
 * that toJson and fromJson2 share, JSONObject helpers that read one string field and hand it to
 * GsonUtils, and a binder that sets one click listener on every view a constraint Group
 * references.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.TextCodec

fun Context.getDimenPixelSize(resId: Int): Int {
    return resources.getDimensionPixelSize(resId)
}

private val gsonLazy = lazy { GsonBuilder().create() }

fun getGson(): Gson = gsonLazy.value

fun Any.toJson():String = getGson().toJson(this)

/**
 * The anonymous TypeToken subclass keeps T's full generic type, so lists and maps parse with their
 * element types.
 */
inline fun <reified T> String.fromJson2():T = getGson().fromJson(this,object : TypeToken<T>() {}.type)

inline fun <reified T> JSONObject.parseList(): ArrayList<T>{
    val json = optString(TextCodec.decode(""))
    return GsonUtils.fromJson(json,GsonUtils.getListType(T::class.java))
}

inline fun <reified T> JSONObject.parseObject():T{
    val json = optString(TextCodec.decode(""))
    return GsonUtils.fromJson(json,T::class.java)
}

fun Group.setGroupClickListener(it: View.OnClickListener) {
    referencedIds.forEach { id ->
        rootView.findViewById<View>(id).setOnClickListener(it)
    }
}
