package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 唤起开通vip回调
 */
val OpenCallBack: (VipProductBean) -> Unit = { }
