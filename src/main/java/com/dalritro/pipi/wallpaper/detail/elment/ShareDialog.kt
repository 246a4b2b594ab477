/*
 * Bottom sheet with two share targets and a cancel button. Each share button calls
 * ShareManager.shareLink with the context and an index, 0 or 1, and leaves the sheet open, while
 * cancel dismisses it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_share.view.*

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
):BaseBottomPopupView(mContext){
    // Only defers to the base class, adding no behaviour.
    override fun dismiss() {
        super.dismiss()
    }
    override fun onCreate() {
        super.onCreate()
        bottomPopupContainer.imgShareWxChat.setOnClickListener {
            ShareManager.shareLink(mContext, 0)
        }
        bottomPopupContainer.imgShareWxFriends.setOnClickListener {
            ShareManager.shareLink(mContext, 1)
        }
        bottomPopupContainer.tvCancel.setOnClickListener {
            dismiss()
        }

    }
    override fun onDismiss() {
        super.onDismiss()

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }
}
