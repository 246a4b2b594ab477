/*
 * Shows a centered popup that previews an avatar with a close icon and a download button, and
 * reports its display and download taps to analytics. The companion keeps a weak reference to the
 * last dialog it showed, so show() dismisses that one before building a new dialog through
 * DialogFactory, with dismissal on outside touch turned off. onCreate wires the views and styles
 * the button from the bean's VIP flag and the login state. A debounced download tap logs an event
 * and passes true to the callback without dismissing the dialog.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.Callback2
import unnamed.DialogFactory
import unnamed.TextCodec

/**
 * 头像下载弹窗
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(
    context: Context,
    private val bean: AvatarBean,
    private val helper: EventHelper,
    private val mode: Int,
    private val callback: Callback2<Boolean>
) : BaseCenterPopupView(context) {
    
    companion object {
        /**
         * A weak reference lets a dismissed dialog and its context be collected even though this
         * companion field outlives them; dismissCurrent clears it.
         */
        private var dialogRef: WeakReference<AvatarDownloadDialog>? = null
        
        /**
         * 取消当前正在显示的下载弹窗
         */
        fun dismissCurrent() {
            // If the dialog was already collected, get() returns null and nothing is dismissed,
            // but the reference is still cleared below.
            dialogRef?.get()?.dismiss()
            dialogRef = null
        }
        
        /**
         * 显示下载弹窗
         * @param context 上下文
         * @param bean 头像数据
         * @param helper 埋点辅助
         * @param mode 显示模式
         * @param callback 下载回调
         */
        fun show(context: Context, bean: AvatarBean, helper: EventHelper, mode : Int, callback: Callback2<Boolean>) {
            // 如果已有弹窗在显示，先取消它
            if (dialogRef != null) {
                // Keeps at most one download dialog tracked and on screen through this companion.
                dismissCurrent()
            }
            
            // 创建新的弹窗
            val dialog = AvatarDownloadDialog(context, bean, helper,mode, callback)
            // The reference is saved only after show() returns, so a dismissCurrent call during
            // construction would find nothing to dismiss.
            DialogFactory.DialogBuilder(context)
                .dismissOnTouchOutside(false)
                .asCustom(dialog)
                .show()
                .also {
                    // 保存弹窗引用
                    dialogRef = WeakReference(dialog)
                }
        }
    }
    
    override fun onCreate() {
        super.onCreate()
        // Closing only dismisses; the callback is never invoked on this path.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener{onCloseClick()}

        findViewById<AddWidgetButton>(R.id.btnDownload).also {
            // Taps that arrive within 800 ms of an accepted tap are dropped, so onDownloadClick
            // runs once per burst of taps.
            ClickUtils.applySingleDebouncing(it, 800){onDownloadClick()}
        }

        // A null previewImage is replaced so Glide always receives a non-null model.
        Glide.with(context).load(bean.previewImage ?: "").into(findViewById<ImageView>(R.id.ivAvatar))

        // Mode 0 gives the card a 12dp corner radius; any other mode value uses the pipi_dp_178
        // dimension.
        findViewById<CardView>(R.id.cdAvatar).radius = if (mode == 0) context.getDimenPixelSize(R.dimen.pipi_dp_12).toFloat() else context.getDimenPixelSize( R.dimen.pipi_dp_178).toFloat()

        findViewById<AddWidgetButton>(R.id.btnDownload).apply {
            // An execVipFeatures value of 1 shows the VIP tag; any other value shows the ad tag.
            setIcon(if (bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
            // Logged-out users get the plain c35 background; logged-in users get the mipmap
            // background when the essential info value matches the decoded constant, and the
            // nature variant otherwise.
            setBackgroundResource(if (AppConfigHelper.isLoggedIn()) {
                if (AppManager.getEssentialInfoValue() == TextCodec.decode(""))
                    R.mipmap.bg_dialog_avatar_fragment_btn_download
                else
                    R.drawable.bg_common_button_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            })
        }
    }

    override fun onShow() {
        super.onShow()
        // Logged on every show; objectCustomId falls back to an empty id when helper.bean is null.
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            extras = AnalyticsTracker.buildParams(
                objectType = TextCodec.decode(""),
                event = TextCodec.decode(""),
                actionType = TextCodec.decode(""),
                objectId = helper.objectId,
                objectCustomId = helper.bean?.execId ?: "",
                content = TextCodec.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )
    }
    
    private fun onCloseClick() {
        dismiss()
    }
    private fun onDownloadClick() {
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            extras = AnalyticsTracker.buildParams(
                objectType = TextCodec.decode(""),
                event = TextCodec.decode(""),
                eventLabel = TextCodec.decode(""),
                actionType = TextCodec.decode(""),
                objectId = helper.objectId,
                objectCustomId = helper.bean?.execId ?: "",
                content = TextCodec.decode(if (helper.bean?.execVipFeatures == 1) "" else "")
            )
        )
        // Always reports true and leaves the dialog open.
        callback.call(true)
    }
    
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_avatar_download
    }
}
