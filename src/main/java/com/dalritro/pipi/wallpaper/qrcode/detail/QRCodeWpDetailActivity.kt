/*
 * Shows one QR-code wallpaper template and lets the user pick an image, crop it square and place
 * it in the template's QR area, then save the composed area as a wallpaper or to the gallery. The
 * screen reads the template bean from the launch intent, fills the WallpaperQRContainer, and keeps
 * editing state in the view model so a recreated activity can rebuild the container. The overlay
 * taps, the pick button and the recrop action all pass through openGallery and cropMedia, and the
 * crop result returns through onActivityResult. Both save buttons first demand a visible QR image,
 * then may pass through a support-author dialog and a rewarded ad before running. A ChangeResult
 * event on the EventBus opens a success dialog.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.ChangeResult
import unnamed.CropBuilder
import unnamed.DialogFactory
import unnamed.LifecycleAdapter
import unnamed.Logger
import com.luck.picture.lib.basic.PictureSelector
import unnamed.MediaType2
import unnamed.PlayAdCallback
import unnamed.SelectorStyle
import unnamed.TextCodec
import unnamed.UriHelper

class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object {
        private val EXTRA_BEAN = TextCodec.decode("")

        /**
         * Puts the bean into the intent as a parcelable extra, so QRCodeWpBean must be parcelable
         * for the launch to work.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            val intent = Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(TextCodec.decode(""), bean)
            }
            context.startActivity(intent)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while the activity exists.
        EventBus.getDefault().register(this)
        // FLAG_SECURE makes Android treat the window as secure, which blocks screenshots and
        // display on non-secure screens.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // A null bundle means a fresh launch, so the bean comes from the intent; after recreation
        // the view model already holds the bean and the container state saved in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            viewModel.reportShare("", TextCodec.decode(""))
            viewModel.currentBean = intent.getParcelableExtra<QRCodeWpBean>(EXTRA_BEAN)

            // The QR rectangle comes from the bean's layer info, and its t value is converted to
            // Float for setQrRect.
            viewModel.currentBean?.let {
                binding.tvTitle.text = it.wallpaperName
                binding.qrContainer.materialId = it.id.toString()
                binding.qrContainer.loadWallpaper(it.previewImage)
                binding.qrContainer.setQrRect(
                    it.layerInfo.x,
                    it.layerInfo.y,
                    it.layerInfo.w,
                    it.layerInfo.h,
                    it.layerInfo.t.toFloat()
                )
            }
        } else {
            // Restore the editing state after the activity was recreated
            binding.tvTitle.text = viewModel.currentBean?.wallpaperName
            // Rebuilds the container from the state that bindContainer stored before the activity
            // was destroyed.
            viewModel.restoreContainer(binding.qrContainer)
            binding.tvPickImage.text = TextCodec.decode("")
        }

        binding.qrContainer.onQRCodeOverlayClickListener = (object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
            override fun onOverlayClick() = openGallery()
            override fun onReplaceClick() = openGallery()
            // Recrop reuses the last picked media kept in the view model, so it does nothing until
            // an image has been picked once.
            override fun onRecropClick() {
                viewModel.localMedia?.let { cropMedia(it) }
            }

            override fun onOutsideClick() {
                // Tapping outside the QR area shows or hides the controls panel.
                binding.controlsPanel.isVisible = !binding.controlsPanel.isVisible
            }
        })

        binding.ivBack.setOnClickListener { onBackClick() }
        binding.tvPickImage.setOnClickListener { onSaveNameClick() }
        binding.btnSetWallpaper.setOnClickListener { onApplyClick() }
        binding.btnRefresh.setOnClickListener { onSetWallpaperClick() }

        // Receives the result of saveAreaToGallery, which refreshContainer starts; each outcome
        // gets its own toast and click report.
        viewModel.liveResult.observe(this) { result: QRCodeWpDetailVM.SaveResult ->
            if (result.result) {
                ToastUtils.showShort(TextCodec.decode(""))
                viewModel.reportClick(TextCodec.decode(""), "", TextCodec.decode(""))
            } else {
                ToastUtils.showShort(TextCodec.decode(""))
                viewModel.reportClick(TextCodec.decode(""), "", TextCodec.decode(""))
            }
        }
    }

    override fun onPostSetup() {}

    private fun onBackClick() {
        onBackPressed()
    }

    private fun onSaveNameClick() {
        viewModel.reportShare(binding.tvPickImage.text.toString() + TextCodec.decode(""), TextCodec.decode(""))
        openGallery()
    }

    private fun onApplyClick() {
        viewModel.reportShare(TextCodec.decode(""), TextCodec.decode(""))
        // With no QR image in place the upload dialog is shown and nothing is saved.
        if (checkShowUploadDialog()) return
        // When no interstitial may be shown the save runs at once; otherwise it waits for the ad
        // flow in showAdThen.
        if (!viewModel.canShowInterstitial()) {
            execSetWallpaper()
            return
        }
        showAdThen { execSetWallpaper() }
    }

    private fun onSetWallpaperClick() {
        viewModel.reportShare(TextCodec.decode(""), TextCodec.decode(""))
        if (checkShowUploadDialog()) return
        if (!viewModel.canShowInterstitial()) {
            refreshContainer()
            return
        }
        showAdThen { refreshContainer() }
    }

    private fun openGallery() {
        viewModel.reportClick(TextCodec.decode(""), "", TextCodec.decode(""))

        // Single-image selection from the gallery with the camera entry hidden, preview on and a
        // maximum file size filter.
        PictureSelector.create(this)
            .openGallery(MediaType2.ofImage())
            .setMaxSelectNum(1)
            .isDisplayCamera(false)
            .isPreviewImage(true)
            .setFilterMaxFileSize(20480L)
            .setSelectionMode(1)
            .setSelectorUIStyle(SelectorStyle.create())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null or empty result is ignored; only the first picked item is used.
                    val file = result ?: return
                    if (file.isEmpty()) return

                    viewModel.reportClick(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
                    val media = file.first()

                    // Stored so onRecropClick can crop the same image again without a new pick.
                    viewModel.localMedia = media

                    cropMedia(media)
                }

                override fun onCancel() {
                    viewModel.reportClick(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
                }
            })
    }

    private fun cropMedia(media: LocalMedia) {
        viewModel.reportClick(TextCodec.decode(""), "", TextCodec.decode(""))

        // The timestamp in the file name gives each crop its own file in the app cache directory.
        val destination = Uri.fromFile(
            File(cacheDir, TextCodec.decode("") + System.currentTimeMillis() + TextCodec.decode(""))
        )

        // Square crop of the picked image
        CropBuilder.of(Uri.parse(media.path), destination)
            .withOptions(
                CropBuilder.Options().apply {
                    // Index 0 makes the single 1:1 ratio the selected option; 1.0f.toInt() gives
                    // 1, so the label reads "1:1".
                    setAspectRatioOptions(0,
                        AspectRatio("${1.0f.toInt()}:${1.0f.toInt()}",
                            1.0f, 1.0f
                        ))
                    setAllowedGestures(1, 2, 1)
                }
            ).start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 69 is the crop request code, 96 the crop error result
        when (resultCode) {
            // Dispatch depends on the result code first; a successful result is only handled when
            // it carries the crop request code.
            RESULT_OK -> {
                if (requestCode == 69) {
                    // The non-null assertion throws if a successful crop returns no intent.
                    val resultUri = CropBuilder.getOutput(data!!)
                    viewModel.reportClick(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
                    resultUri?.let { applyCroppedImage(it) }
                }
            }
            96 -> {
                // The crop error is printed and shown as a toast; the picked image in the view
                // model is kept.
                val cropError = CropBuilder.getError(data!!)
                cropError?.printStackTrace()
                ToastUtils.showShort(TextCodec.decode(""))
            }
            RESULT_CANCELED -> {
                viewModel.reportClick(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
            }
        }
    }

    private fun applyCroppedImage(uri: Uri) {
        // Called before the new image path is set on the container.
        viewModel.loadOnce()

        // UriHelper turns the crop output Uri into a file path for the container.
        binding.qrContainer.setQrImagePath(UriHelper.getPath(uri))

        binding.tvPickImage.text = TextCodec.decode("")
    }

    /**
     * Returns true when it has shown the upload dialog and the caller must stop. It still returns
     * true when currentBean is null, so the action is blocked even though no dialog appears.
     */
    private fun checkShowUploadDialog(): Boolean {
        if (binding.qrContainer.isQrVisible()) {
            return false
        }
        // No QR image yet: ask the user to upload one first
        viewModel.currentBean?.let { bean ->
            QRCodeWpUploadDialog.show(this, bean) { openGallery() }
        }
        return true
    }

    private fun showAdThen(action: () -> Unit) {
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                // The helper carries action type 15 and the current bean, when one exists, to the
                // support-author dialog.
                actionType = 15
            }.also {
                viewModel.currentBean?.let { bean ->
                    it.bean = bean
                }
            },
            object : PlayAdCallback {
                override fun onPlayAd() {
                    // Shows a progress bar while the rewarded ad loads; setShowOnLoad shows the ad
                    // as soon as loading finishes.
                    AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)
                    val adPosition = TextCodec.decode("")

                    AdSlot2.Builder(adPosition, TextCodec.decode(""), AdType.MOTIVATIONAL).setShowOnLoad()
                        .setListener(object : LifecycleAdapter() {
                            override fun onCreate(ad: AdSlot2) {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                                        state = TextCodec.decode(""), behavior = TextCodec.decode("")
                                    )
                                )
                                // The action is started from the ad's onCreate callback, after the
                                // tracking call.
                                action.invoke()
                            }

                            override fun onPause(ad: AdSlot2) {
                                AppConfigHelper.loginInfo()
                            }

                            override fun onStop(ad: AdSlot2) {
                                AppConfigHelper.loginInfo()
                                // onStop also calls loginInfo and then starts the action.
                                action.invoke()
                            }

                            override fun onDestroy(ad: AdSlot2) {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                                        state = TextCodec.decode(""), behavior = TextCodec.decode(""))
                                )
                            }
                        }).build().show(this@QRCodeWpDetailActivity)
                }
            }
        )
    }

    private fun execSetWallpaper() {
        // Runs in lifecycleScope, so the save is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            val bean = viewModel.currentBean ?: return@launch
            // The overlay is hidden before the area is saved, so the saved area is taken with the
            // overlay hidden.
            binding.qrContainer.hideOverlay(true)

            // withLoading shows the loading state while saveAreaToFile writes the container area
            // to a file and returns its result.
            val saveResult = viewModel.withLoading(
        this@QRCodeWpDetailActivity
    ) {
        viewModel.saveAreaToFile(binding.qrContainer)
                    }

            if (saveResult.result) {
                // On success the setup dialog receives the bean and the saved file path.
                QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, saveResult.filePath)
            } else {
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }
    }

    private fun refreshContainer() {
        // Same hide-then-save order as execSetWallpaper, but the outcome arrives through
        // liveResult.
        binding.qrContainer.hideOverlay(true)
        viewModel.saveAreaToGallery(binding.qrContainer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChangeResult) {
        // Only a successful change refreshes the helper state and opens the success dialog.
        if (!event.isChangeSuccessful) return
        viewModel.refreshHelperState()
        // The dialog cannot be dismissed by cancel and receives the bean id as a string, or "0"
        // when no bean is set.
        DialogFactory.DialogBuilder(this).setCancelable(false)
            .setDialog(QRCodeSetSuccessfulDialog(this, (viewModel.currentBean?.id ?: 0).toString())).show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(TextCodec.decode(""), TextCodec.decode(""))
        super.onSaveInstanceState(outState)
        // Copies the container state into the view model so initViews can restore it after
        // recreation.
        viewModel.bindContainer(binding.qrContainer)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The report is sent after super.onBackPressed, which already starts finishing the
        // activity.
        viewModel.reportShare(TextCodec.decode(""), TextCodec.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
