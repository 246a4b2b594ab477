/*
 * Shows a bottom popup listing hot audio items in a RecyclerView, wrapping each DesktopAudioBean
 * in a DesktopAudioState that carries playing and download flags. While the popup is shown it is
 * registered on EventBus, and main-thread VoiceState2 and VoiceState events update the state whose
 * voiceId matches, then redraw the list. Tapping an item's apply button locks the adapter so
 * further taps are ignored until unlockAdapter or refreshAudioList clears the lock, and passes the
 * bean to the host's callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.DesktopAudioState
import unnamed.TextCodec
import unnamed.VoiceState
import unnamed.VoiceState2

/**
 * 热门音频弹窗
 */
@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val playCallback: DesktopAudioPlayView.AudioActionCallback) : BaseBottomPopupView(context) {

    /**
     * Created with the dialog, so setAudioList can fill it even before onCreate attaches it to
     * rvList.
     */
    private val adapter = HotAudioAdapter()
    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        // Logs an exposure event on every show; both widget fields fall back to an empty string
        // when WidgetDetailAct has no current selection or its activity reference is gone.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode(""),
                WidgetCode = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: "",
                KuangUpType = WidgetDetailAct.currentSelection?.currentWidgetCode ?: ""
            )
        )
        // Pairs with the unregister in onDismiss, so playback and download events reach this
        // dialog only while it is on screen.
        EventBus.getDefault().register(this)
    }

    /**
     * Clears the apply lock before closing, so the same instance accepts taps again when shown
     * later.
     */
    fun refreshAudioList() {
        adapter.unlock()
        dismiss()
    }

    fun unlockAdapter() {
        adapter.unlock()
    }

    /**
     * Replaces the whole list with new state objects built from each bean, so flags held by
     * earlier states are not carried over.
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val listx = ArrayList<DesktopAudioState>()
        val itemList = list.map { DesktopAudioState(it) }
        listx.addAll(itemList)
        adapter.setList(listx)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceState2) {
        // Events for voices not in this list are ignored; if ids repeat, only the first match is
        // updated.
        val checkedState = adapter.data.find { it.bean.voiceId == event.voiceId } ?: return
        // Any other playback code leaves the flag as it was but still triggers a redraw below.
        when (event.playbackState) {
            // 播放中
            3 -> {
                checkedState.playing = true
            }
            // 播放结束
            4 -> {
                checkedState.playing = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: VoiceState) {
        val checkedState = adapter.data.find { it.bean.voiceId == event.voiceId } ?: return
        if (event.isError) {
            checkedState.downloading = false
        } else {
            // Progress below 100 keeps the row downloading: 40 gives downloading true with
            // progress 40, while 100 clears the flag.
            checkedState.downloading = event.progressValue < 100
            checkedState.downloadProgress = event.progressValue
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Inner class so each row can hand the dialog's playCallback to its play view and apply
     * button.
     */
    inner class HotAudioAdapter : BaseQuickAdapter<DesktopAudioState, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * One flag for all rows: after one accepted apply tap, every row's apply button is ignored
         * until unlock runs.
         */
        private var locked = false

        fun lock() {
            this.locked = true
        }

        fun unlock() {
            this.locked = false
        }

        override fun convert(holder: BaseViewHolder, item: DesktopAudioState) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            Glide.with(context).load(item.bean.iconUrl ?: "").into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = playCallback
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                // Ignores repeat taps while a previous apply is still pending.
                if (locked) return@setOnClickListener
                lock()
                playCallback.onStopClick(item.bean)
            }
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).bindModel(item)
        }
    }

}
