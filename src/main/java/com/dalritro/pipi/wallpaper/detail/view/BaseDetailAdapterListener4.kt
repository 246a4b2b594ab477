package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.TextCodec

/**
 * Permission callback that continues with the charge setting once the permission is granted.
 */
class BaseDetailAdapterListener4(val adapter: BaseDetailAdapter,val bean: WallPaperBean) : PermissionUtils.SimpleCallback{
    override fun onDenied() {
        ToastUtils.showShort(TextCodec.decode(""))
    }

    override fun onGranted() {
        adapter.setChargeWallpaper(bean)
    }

}
