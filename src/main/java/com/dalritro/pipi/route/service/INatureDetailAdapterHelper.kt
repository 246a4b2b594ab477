/*
 * A router service that builds the live-wallpaper detail adapter for an activity.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.DetailVideoController

/**
 * 路由服务：渠道皮肤的动态壁纸详情适配器
 */
interface INatureDetailAdapterHelper : IProvider {
    /**
     * A null result means no adapter is given.
     */
    fun getDynamicAdapter(activity: AppCompatActivity, from: String?, holderCache: DetailVideoController): BaseDetailAdapter?
}
