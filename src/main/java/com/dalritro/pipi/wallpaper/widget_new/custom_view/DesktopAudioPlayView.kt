/*
 * Shows one status control for a desktop audio item: a play icon, a stop icon, a download icon or
 * a percentage text, chosen from the DesktopAudioState given to bindModel. Icon clicks pass the
 * bound bean to callback, and they do nothing before a model is bound. The view only redraws in
 * bindModel, so a caller has to bind a new state after playback or download progress changes to
 * update what is shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import unnamed.DesktopAudioState

class DesktopAudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {
    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * This is the same lookup cache as in the other custom views: a missing id gives null and
     * stores nothing, and a view of the wrong type gives null.
     */
    fun <T : View> findCachedView(id: Int): T? {
        return cachedViews.getOrPut(id) {
            @Suppress("UNCHECKED_CAST")
            findViewById<T>(id) ?: return null
        } as? T
    }

    fun clearCachedViews() {
        cachedViews.clear()
    }


    /**
     * 播放图标
     */
    private val playIcon by lazy { findViewById<ImageView>(R.id.ivStatusPlay) }
    private val playStopIcon by lazy { findViewById<ImageView>(R.id.ivStatusPlayStop) }

    /**
     * 下载图标
     */
    private val downloadIcon by lazy { findViewById<ImageView>(R.id.ivStatusDownload) }
    private val progressText by lazy { findViewById<TextView>(R.id.tvStatusDownloadProgress) }

    private var audioModel: DesktopAudioState? = null
    var callback: AudioActionCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_desktop_audio_play, this)
        playIcon.setOnClickListener { handlePlayClick() }
        playStopIcon.setOnClickListener { audioModel?.bean?.let { callback?.onStopClick(it) } }
        downloadIcon.setOnClickListener { handleDownloadClick() }
    }

    fun bindModel(model: DesktopAudioState) {
        audioModel = model
        refreshStatusViews()
    }

    /**
     * States are checked in priority order: playing, then downloading, then whether local files
     * exist. For example, a state that is both playing and downloading shows only the stop icon.
     * Exactly one of the four status views is left visible in each branch.
     */
    private fun refreshStatusViews() {
        val state = audioModel ?: return
        val localBean = state.bean
        if (state.playing) {
            playIcon.visibility = GONE
            playStopIcon.visibility = VISIBLE
            downloadIcon.visibility = GONE
            progressText.visibility = GONE
            progressText.text = ""
            return
        }
        if (state.downloading) {
            playIcon.visibility = GONE
            playStopIcon.visibility = GONE
            downloadIcon.visibility = GONE
            progressText.visibility = VISIBLE
            progressText.text = "${state.downloadProgress}%"
            return
        }
        // Play needs both local paths to be present. A bean with a voice path but an empty icon
        // path still shows the download icon.
        if (localBean.localVoicePath.isNotEmpty() && localBean.localIconPath.isNotEmpty()) {
            playIcon.visibility = VISIBLE
            playStopIcon.visibility = GONE
            downloadIcon.visibility = GONE
            progressText.visibility = GONE
            progressText.text = ""
        } else {
            playIcon.visibility = GONE
            playStopIcon.visibility = GONE
            downloadIcon.visibility = VISIBLE
            progressText.visibility = GONE
            progressText.text = ""
        }
    }

    private fun handlePlayClick() {
        val bean = audioModel?.bean ?: return
        // A click needs only the voice path, not the icon path that refreshStatusViews also checks
        // before showing this icon.
        if (bean.localVoicePath.isNotEmpty()) {
            callback?.onPlayClick(bean)
        }
    }

    private fun handleDownloadClick() {
        val bean = audioModel?.bean ?: return
        callback?.onDownloadClick(bean)
    }

    interface AudioActionCallback {
        fun onPlayClick(bean: DesktopAudioBean)
        fun onStopClick(bean: DesktopAudioBean)
        fun onDownloadClick(bean: DesktopAudioBean)
    }


}
