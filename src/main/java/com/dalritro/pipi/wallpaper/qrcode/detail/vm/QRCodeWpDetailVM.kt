/*
 * Backs a QR-code wallpaper detail screen. It renders a View into a bitmap and writes it as a PNG,
 * either to a cache path or to a gallery path that is then passed to WallpaperMediaSaver, and
 * reports gallery saves through liveResult. currentBean must be set before any save, because the
 * path is built from it and a null bean gives a failed result. bindContainer and restoreContainer
 * carry a container's viewState across view recreation. The reporting methods send analytics
 * events tagged with the bean id.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeLoadingDialog
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DispatcherProvider
import unnamed.FileHelper
import unnamed.TextCodec
import unnamed.WallpaperMediaSaver

/**
 * 二维码壁纸详情ViewModel
 * 
 * 负责处理二维码壁纸的业务逻辑，包括：
 * - 二维码区域截图保存
 * - ViewState管理（LocalMedia、Bean等）
 * - 点击/分享事件上报
 * - 广告展示的前置条件检查
 */
class QRCodeWpDetailVM : ViewModel() {

    /**
     * 保存结果数据类
     */
    data class SaveResult(val result: Boolean, val filePath: String = "")

    /**
     * Only saveAreaToGallery feeds this, through publishResult and postFailure; saveAreaToFile
     * returns its result directly and never posts here.
     */
    private val resultLiveData = MutableLiveData<SaveResult>()
    val liveResult: LiveData<SaveResult> = resultLiveData

    var localMedia: LocalMedia? = null
    var currentBean: QRCodeWpBean? = null
    /**
     * Stays null until bindContainer runs, and restoreContainer does nothing while it is null.
     */
    private var viewState : WallpaperQRContainerState?= null

    /**
     * 初始上报标记
     */
    private var initialized = false

    /**
     * 检查是否可以显示插屏广告
     *
     * 条件：
     * 1. 广告可展示，且不处于任一VIP状态
     * 2. 配置288命中 OR 壁纸未处于打开状态
     */
    fun canShowInterstitial(): Boolean {
        // Every VIP tier blocks the ad. Example: ads allowed, no VIP, config 288 not matched and
        // wallpaper already opened gives false; with the wallpaper not opened it gives true.
        return AdManager.canShowAd() &&
                !AppConfigHelper.isBasicVip() &&
                !AppConfigHelper.isPremiumVip() &&
                !AppConfigHelper.isSuperVip() &&
                (AppConfigHelper.isConfigKeyMatch(288) || !WallPaperModuleHelper.isWallpaperOpened())
    }

    /**
     * 保存二维码容器状态
     * 
     * @param container 二维码容器
     */
    fun bindContainer(container: WallpaperQRContainer) {
        viewState = container.viewState
    }


    /**
     * 上报点击事件
     * 
     * @param btaType 统计事件类型
     * @param typeName 类型名称
     * @param buttonName 按钮名称
     */
    fun reportClick(btaType: String, typeName: String, buttonName: String) {
        // With no bean the event still goes out, with contentId "0".
        val ksyun = currentBean?.id ?: 0
        val params = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            btaType,
            typeName,
            buttonName,
            contentId = ksyun.toString()
        )
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            params
        )
    }

    /**
     * 上报分享事件
     *
     * @param btaType 统计事件类型
     * @param shareType 分享类型
     */
    fun reportShare(btaType: String, shareType: String) {
        val media = TextCodec.decode(if (localMedia != null) "" else "")
        val ksyun = currentBean?.id ?: 0
        val params = AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            media,
            btaType,
            shareType,
            contentId = ksyun.toString()
        )
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            params
        )
    }

    /**
     * 保存截图到相册
     *
     * @param qrContainer 要截图的容器View
     */
    fun saveAreaToGallery(qrContainer: View) {
        // The capture runs on the caller's thread before the coroutine starts, so the View is
        // drawn at its current size and state.
        val screenshotBitmap = captureView(qrContainer)
        viewModelScope.launch {
            val context = qrContainer.context
            // Shows the loading dialog for the whole save, including the media-store callback,
            // because saveBitmap suspends until one of its resume paths fires.
            val saveResult = withLoading(context) {
                saveBitmap(context, screenshotBitmap, true)
            }
            when {
                // A result is posted in both branches; only success also decrements the set count.
                saveResult.result -> publishResult(saveResult)
                else -> postFailure()
            }
        }
    }

    /**
     * 截图并保存到文件（不同步到相册）
     *
     * @param areaView 要截图的View
     * @return 保存结果
     */
    suspend fun saveAreaToFile(areaView: View): SaveResult {
        // Unlike the gallery path, this does not show a loading dialog or post to liveResult.
        val bitmap = captureView(areaView)
        val context = areaView.context
        return saveBitmap(context, bitmap, false)
    }

    /**
     * 异步保存Bitmap到文件
     *
     * @param context 上下文
     * @param bitmap 要保存的Bitmap
     * @param syncToGallery 是否同步到系统相册
     * @return 保存结果
     */
    private suspend fun saveBitmap(
        context: Context,
        bitmap: Bitmap,
        syncToGallery: Boolean
    ): SaveResult = suspendCoroutine { continuation ->
        viewModelScope.launch(DispatcherProvider.fileDispatcher()) {
            // The stream is kept outside try so finally can close it on every path, including
            // early returns and exceptions.
            var outputStream: FileOutputStream? = null
            try {
                // This check must come first, because buildSavePath dereferences currentBean with
                // !!.
                if (currentBean == null) {
                    continuation.resume(SaveResult(false))
                    return@launch
                }
                
                // 构建保存路径：根据是否同步到相册选择不同的路径
                val savePath = buildSavePath(context, syncToGallery)
                
                // 确保目录存在
                FileHelper.ensureDir(FileHelper.parentPathOf(savePath))
                
                // An empty path resumes with failure before any stream is opened.
                if (savePath.isEmpty()) {
                    continuation.resume(SaveResult(false))
                    return@launch
                }
                
                val file = File(savePath)
                outputStream = FileOutputStream(file)
                // PNG is lossless, so the quality value 100 has no effect, and the alpha channel
                // of the capture is kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                outputStream.flush()

                if (!syncToGallery) {
                    continuation.resume(SaveResult(true, savePath))
                    return@launch
                }

                // 同步到系统相册，结果由回调返回
                val inputStream = FileInputStream(file)
                // The continuation is resumed by this callback, not by the launch block. The
                // block's finally may close the output stream before the callback fires, but the
                // bitmap has already been flushed.
                WallpaperMediaSaver.saveImageStream(context, inputStream, savePath, object : WallpaperMediaSaver.SaveCallback {
                    override fun onComplete() = continuation.resume(SaveResult(true, savePath))
                    override fun onProgress(min: Int, max: Int) {}
                    // On error the path is still returned, because the PNG file was already
                    // written.
                    override fun onError() = continuation.resume(SaveResult(false, savePath))
                })
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, including a failed stream open, resumes the caller with a failure
                // and no path.
                continuation.resume(SaveResult(false))
            } finally {
                outputStream?.close()
            }
        }
    }




    /**
     * 未标记时上报分享事件
     */
    fun loadOnce() {
        if (initialized) return

        reportShare("", TextCodec.decode(""))
    }

    /**
     * 执行异步任务并显示加载状态
     *
     * @param context 上下文
     * @param showLoading 显示加载框的函数（可自定义）
     * @param task 要执行的异步任务
     * @return 任务执行结果
     */
    suspend fun <T> withLoading(
        context: Context,
        showLoading: (Context) -> LoadingPopupView = { QRCodeLoadingDialog.create(it) },
        task: suspend () -> T
    ): T = withContext(DispatcherProvider.uiDispatcher()) {
        // The dialog is created on the UI dispatcher, and the task itself runs on the work
        // dispatcher.
        val progress = showLoading(context)
        try {
            val result = withContext(DispatcherProvider.workDispatcher()) {
                task()
            }
            // The dialog is dismissed on both success and exception, and the exception is rethrown
            // to the caller.
            progress.dismiss()
            result
        } catch (e: Exception) {
            progress.dismiss()
            throw e
        }
    }

    /**
     * 恢复二维码容器状态
     *
     * @param container 二维码容器
     */
    fun restoreContainer(container: WallpaperQRContainer) {
        // Does nothing unless bindContainer stored a state earlier.
        viewState?.let { states ->
            container.viewState = states
        }
    }

    /**
     * 捕获View为Bitmap
     *
     * @param view 要截图的View
     * @return 截图Bitmap
     */
    private fun captureView(view: View): Bitmap {
        // Needs a view that has been laid out, since Bitmap.createBitmap throws on a width or
        // height of zero. A 1080x1920 view needs about 8.3 MB at 4 bytes per pixel.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Clearing to transparent means areas the view leaves unpainted stay transparent in the
        // PNG.
        canvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        view.draw(canvas)
        return bitmap
    }

    /**
     * 发布保存成功结果
     */
    private fun publishResult(result: SaveResult) {
        // postValue is safe from any thread, but if several values are posted before the main
        // thread runs, only the last one reaches observers.
        resultLiveData.postValue(result)
        refreshHelperState()
    }

    /**
     * 发布保存失败结果
     */
    private fun postFailure() {
        resultLiveData.postValue(SaveResult(false))
    }

    /**
     * 构建保存路径
     *
     * @param context 上下文
     * @param isSaveToGallery 是否保存到相册
     * @return 保存路径
     */
    private fun buildSavePath(context: Context, isSaveToGallery: Boolean): String {
        // Safe here only because saveBitmap returns early when currentBean is null.
        val bean = currentBean!!

        return if (isSaveToGallery) {
            WallPaperModuleHelper.buildQrCodeFilePath(context, bean, TextCodec.decode(""))
        } else {
            WallPaperModuleHelper.buildQrCodeCachePath(context, bean, TextCodec.decode(""))
        }
    }

    /**
     * 刷新帮助类状态
     */
    fun refreshHelperState() {
        // Runs after each successful gallery save.
        WallPaperModuleHelper.decrementSetCount()
    }
}
