/*
 * A router service that supplies a home page's bottom tabs as fragment holders.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.FragmentHolder
import java.util.ArrayList

/**
 * 路由服务：渠道首页的底部标签页
 */
interface INatureTabHelper : IProvider {
    fun getTabs(): ArrayList<FragmentHolder>
}
