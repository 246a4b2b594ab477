/*
 * Registered with ARouter at a fixed path, it supplies the dynamic wallpaper detail adapter,
 * building a new LemonDetail4DynamicAdapter from the activity, source and video controller on each
 * call.
 */
package com.lemon.nmbz.nature.helper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.DetailVideoController

/** The lemon skin's dynamic wallpaper detail cards, handed to DetailView through the router. */
@Route(path = "/app/NatureDetailAdapterHelper")
class LemonDetailAdapterHelper : INatureDetailAdapterHelper {

    /**
     * Nothing to set up when the router creates it.
     */
    override fun init(context: Context?) {
    }

    override fun getDynamicAdapter(activity: AppCompatActivity, from: String?, holderCache: DetailVideoController): BaseDetailAdapter =
        LemonDetail4DynamicAdapter(activity, from, holderCache)
}
