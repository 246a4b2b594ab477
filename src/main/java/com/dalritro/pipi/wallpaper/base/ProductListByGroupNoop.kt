/*
 * A do-nothing handler that accepts a VipProductBean list and ignores it.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

val ProductListByGroupNoop: (ArrayList<VipProductBean>) -> Unit =
    {}
