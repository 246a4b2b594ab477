/*
 * Bottom sheet that shows an author photo and a button leading to the VIP flow, passing
 * eventHelper on to that flow. While it is open it registers itself in
 * WallPaperModuleHelper.popupRef, set in onCreate and cleared in onDismiss, so other code can
 * reach the open popup. Showing it sends a tracking event that carries the exec id from
 * eventHelper.bean.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.dialog_support_author_for_vip.view.*
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.VipRouter

class SupportAuthor4VipDialog(
    var mContext: Context,
    var eventHelper: EventHelper
): BaseBottomPopupView(mContext) {


    override fun dismiss() {
        super.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // Held weakly so the shared reference does not keep the dialog alive; another instance's
        // onCreate overwrites it.
        WallPaperModuleHelper.popupRef = WeakReference(this)

        bottomPopupContainer.imgClose.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")))
            dismiss()
        }


        // Loads only when bean, execAuthorPhoto and headUrl are all non-null; otherwise
        // imgAuthorPhoto keeps its layout image.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            Glide.with(context)
                .load(it)
                .placeholder(R.mipmap.img_dialog_author)
                .into(bottomPopupContainer.imgAuthorPhoto)
        }
        // Unlike imgClose, this button does not dismiss the sheet before routing.
        bottomPopupContainer.tvGrantVip.setOnClickListener {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")))
            VipRouter.navigateToVip(mContext, eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            source = TextCodec.decode(""),
            execId = eventHelper.bean?.execId ?: ""
        ))
    }

    override fun onDismiss() {
        super.onDismiss()
        //清除记录 UI弹窗
        WallPaperModuleHelper.popupRef = null
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }
}
