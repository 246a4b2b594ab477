/*
 * Shows one pet on a detail page and lets the user add it, sometimes after an ad unlock. A caller
 * sets the shared bean through start. initData then downloads the pet into the pet view and sets
 * the open button by whether the pet is already added. A click either goes straight to
 * onUnlockDone or first through the support-author dialog and an ad slot. onUnlockDone stores the
 * unlock flag, reports it and asks PetManager to add the pet, and that callback disables the
 * button and shows a second ad.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsReporter2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AuthorDialogCallback
import unnamed.Callback2
import unnamed.LifecycleAdapter
import unnamed.LoaderType
import unnamed.PageTagUtils
import unnamed.PayCallback
import unnamed.PetDownloader
import unnamed.PetLoader
import unnamed.PetManager
import unnamed.PrefsHolder
import unnamed.ReportNetworkInfo
import unnamed.SourceItem
import unnamed.TextCodec

class PetDetailAct : BaseActivity() {

    companion object {
        // Pet shown by the detail screen; set before launching and cleared in onDestroy
        var currentBean: PetBean? = null

        /**
         * Stores the bean in the companion before launching, because the activity reads it from
         * there and not from intent extras; only the page tag travels in the intent.
         */
        fun start(ctx: Context, bean: PetBean, from: PageTag = PageTag.UNKNOWN) {
            currentBean = bean
            val intent = Intent(ctx, PetDetailAct::class.java)
            PageTagUtils.putPageTag(intent, from)
            ctx.startActivity(intent)
        }
    }

    /**
     * Written only by enableOpenButton and disableOpenButton; stays false until initData checks
     * PetManager.isPetAdded, so with no bean the button stays inert.
     */
    private var openEnabled = false
    /**
     * Becomes true only when PetDownloader succeeds; after a failed download it stays false and
     * every open click is ignored.
     */
    private var petLoaded = false

    override fun getLayoutId() = R.layout.activity_pet_detail

    override fun initView() {
        super.initView()
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<TextView>(R.id.tvOpenPet).setOnClickListener { view ->
            if (!openEnabled) return@setOnClickListener
            // Both checks must pass: a pet not yet added whose download failed has openEnabled
            // true but petLoaded false, so its click returns here.
            if (!petLoaded) return@setOnClickListener
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), currentBean?.wallpaperName ?: "", pageTag = pageTag.info))
            // Without VIP and without an earlier unlock, the pet is unlocked through an ad first
            if (AdManager.canShowAd() && !AppConfigHelper.isBasicVip() && !isUnlocked()) {
                unlockWithAd()
            } else {
                onUnlockDone()
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            finish()
        }
    }

    override fun initData() {
        super.initData()
        // With no bean nothing is downloaded and neither button method runs, so both flags stay
        // false.
        val bean = currentBean ?: return
        AppConfigHelper.showProgressBar(TextCodec.decode(""))
        PetDownloader(bean, object : PayCallback<PetBean, PetBean> {
            override fun onSuccess(result: PetBean) {
                AppConfigHelper.hideProgressBar()
                petLoaded = true
                val petView = findViewById<PetView4Act>(R.id.petView)
                // post queues the reveal and setBean on the view's message queue, so they run on
                // the UI thread after pending layout work.
                petView.post {
                    findViewById<PetView4Act>(R.id.petView).visibility = View.VISIBLE
                    findViewById<PetView4Act>(R.id.petView).setBean(result)
                }
            }

            override fun onFailure(result: PetBean) {
                AppConfigHelper.hideProgressBar()
                ToastUtils.showShort(TextCodec.decode(""))
            }
        }).start()
        // The button state is set at once, while the download may still be running; a pet already
        // added gets the disabled image and its clicks are ignored.
        if (PetManager.isPetAdded(bean)) {
            disableOpenButton()
        } else {
            enableOpenButton()
        }
    }

    private fun enableOpenButton() {
        openEnabled = true
        val openBtn = findViewById<TextView>(R.id.tvOpenPet)
        openBtn.setBackgroundResource(R.mipmap.img_open_pet)
    }

    private fun disableOpenButton() {
        openEnabled = false
        val openBtn = findViewById<TextView>(R.id.tvOpenPet)
        openBtn.setBackgroundResource(R.mipmap.button_open_pet_disable)
    }

    private fun unlockWithAd() {
        val deco = WallPaperModuleHelper
        val ctx = this

        // The helper carries the current bean and a source page to the support-author dialog; the
        // ad is requested only if the dialog calls onPlayAd.
        val eventHelper = EventHelper()
        eventHelper.bean = currentBean
        eventHelper.actionType = 10
        eventHelper.fromPage = TextCodec.decode("")

        deco.showSupportAuthorDialog(ctx, eventHelper, object : AuthorDialogCallback {
            override fun onPlayAd() {
                // The progress bar shown here is hidden again by the slot's onPause or onStop
                // callback.
                AppConfigHelper.showProgressBar(TextCodec.decode(""), 1)

                AdSlot2.Builder(AdTag.AD_44020)
                    .setShowOnLoad()
                    .setAdView(AdContainer())
                    .setListener(object : LifecycleAdapter() {
                        // Unlock completion follows the slot's lifecycle: onCreate, onResume and
                        // onStop each call onUnlockDone.
                        override fun onCreate(slot: AdSlot2) {
                            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                            onUnlockDone()
                        }

                        override fun onResume(slot: AdSlot2) {
                            onUnlockDone()
                        }

                        override fun onPause(slot: AdSlot2) {
                            AppConfigHelper.hideProgressBar()
                        }

                        override fun onStop(slot: AdSlot2) {
                            AppConfigHelper.hideProgressBar()
                            onUnlockDone()
                        }

                        override fun onDestroy(slot: AdSlot2) {
                            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode(""), TextCodec.decode("")))
                        }
                    })
                    .build()
                    .show(this@PetDetailAct)
            }
        })
    }

    // Unlock state is stored per pet id
    private fun isUnlocked(): Boolean {
        // Kotlin string concatenation turns a null bean id into the text null, so with no bean
        // every lookup shares one key.
        return PrefsHolder.prefs().getBoolean(TextCodec.decode("") + currentBean?.id, false)
    }

    private fun markUnlocked() {
        PrefsHolder.prefs().put(TextCodec.decode("") + currentBean?.id, true)
    }

    private fun onUnlockDone() {
        // runOnUiThread lets ad callbacks call this from any thread; the flag is written before
        // reporting, so it is stored whatever the add request later returns.
        runOnUiThread {
            markUnlocked()
            reportUnlock()
        }
    }

    private fun reportUnlock() {
        // This report goes out before the add request and uses networkType; the add callback
        // reports again with networkName, and onStart with networkState.
        AnalyticsReporter2.reportEvent(
            SourceItem(
                currentBean?.id?.toString() ?: "", LoaderType.defaultType(),
                ReportNetworkInfo.networkType()
            ).apply {
                summary = AppConfigHelper.getFirstDayValue().toString()
                subtitle = AppConfigHelper.getUserSex().toString()
            })

        val bean = currentBean ?: return
        // Whatever Int the callback receives, it tracks, reports, disables the open button, passes
        // the pet to PetLoader and then shows the interstitial, in that order.
        PetManager.requestAndAddPet(this, bean, object : Callback2<Int> {
            override fun call(success: Int) {
                AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), currentBean?.wallpaperName ?: "", pageTag = pageTag.info))
                AnalyticsReporter2.reportEvent(
                    SourceItem(
                        currentBean?.id?.toString() ?: "", LoaderType.defaultType(),
                        ReportNetworkInfo.networkName()
                    ).apply {
                        summary = AppConfigHelper.getFirstDayValue().toString()
                        subtitle = AppConfigHelper.getUserSex().toString()
                    })
                disableOpenButton()
                PetLoader.reportPet(bean)
                showInterstitialAd()
            }
        })
    }

    private fun showInterstitialAd() {
        // Shown as soon as it loads, with every lifecycle callback left empty, so nothing in this
        // activity reacts to how the interstitial ends.
        AdSlot2.Builder(AdTag.AD_22012)
            .setShowOnLoad()
            .setAdView(AdContainer())
            .setListener(object : LifecycleAdapter() {
                override fun onCreate(slot: AdSlot2) {}

                override fun onResume(slot: AdSlot2) {}

                override fun onPause(slot: AdSlot2) {}

                override fun onStop(slot: AdSlot2) {}
            }).build()
            .show(this)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity comes back to the foreground, for example
        // after an ad closes, so this view event and report can repeat.
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode(""), currentBean?.wallpaperName ?: "", pageTag = pageTag.info))
        AnalyticsReporter2.reportEvent(
            SourceItem(
                currentBean?.id?.toString() ?: "", LoaderType.defaultType(),
                ReportNetworkInfo.networkState()
            ).apply {
                summary = AppConfigHelper.getFirstDayValue().toString()
                subtitle = AppConfigHelper.getUserSex().toString()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared bean so the static field holds no pet once the screen is gone; code
        // that reads it later sees null and uses empty names and ids.
        currentBean = null
    }
}
