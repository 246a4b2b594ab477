/*
 * Shows three gravity wallpaper previews as a header, each with a badge image picked from the
 * bean's vipFeatures flag. Tapping a preview logs an analytics event and opens
 * GravityPreviewActivity at that item's index within the list given to bind. bind must run first:
 * it inflates the layout that the setters and click handlers look up, and it stores the fragment
 * and container. onMessageEvent later uses that fragment and container to show an insert ad with a
 * configured probability.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.TagHolder2
import unnamed.TextCodec

class GravityHeadView : FrameLayout {
    /**
     * Each holds the bean last passed to its matching setter and stays null until then; the click
     * handler passes it to reportGravityClick.
     */
    private var headerBean1: GravityBean? = null
    private var headerBean2: GravityBean? = null
    private var headerBean3: GravityBean? = null

    /**
     * Assigned only in bind, so an event that arrives before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var container: ViewGroup? = null

    /**
     * The whole list handed to the preview screen, not just the three header beans.
     */
    private var gravityBeans: List<GravityBean>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    /**
     * The three image ids exist only after bind has inflated the header layout, which is why bind
     * calls this last.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.gravityHeaderImage1).setOnClickListener {
            reportGravityClick(headerBean1)
            openPreview(1)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage2).setOnClickListener {
            reportGravityClick(headerBean2)
            openPreview(2)
        }
        findViewById<ImageView>(R.id.gravityHeaderImage3).setOnClickListener {
            reportGravityClick(headerBean3)
            openPreview(3)
        }
    }

    /**
     * Only a value of exactly 1 selects the VIP badge; 0 or any other value falls back to bg_3d.
     */
    private fun loadTagImage(tagView: ImageView, vipFeatures: Int) {
        Glide.with(context)
            .load(if (vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
            .into(tagView)
    }

    private fun loadPreviewImage(bean: GravityBean, imageView: ImageView) {
        Glide.with(context).load(bean.previewImage).into(imageView)
        // Glide loads asynchronously, so the view is enabled as soon as the request is queued,
        // before the image has arrived.
        imageView.isEnabled = true
    }

    /**
     * index is 1-based, so tapping the third image gives position 2 in the list.
     */
    private fun openPreview(index: Int) {
        val bean = GravityBeanList().apply {
            position = index - 1
            listData = gravityBeans as ArrayList<GravityBean>
        }
        GravityPreviewActivity.start(context, bean)
    }


    private fun reportGravityClick(bean: GravityBean?) {
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
    }

    /**
     * Delivered on the main thread. The threshold falls back to 30 when the ad config is null or
     * does not supply a value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TagHolder2) {

        val probability = AdManager.getAdConfig()?.closedInsetScreensProbability ?: 30
        // The result lies between 0 and 99, so a threshold of 30 shows the ad for 30 of the 100
        // values; 0 never shows it and 100 always does.
        val testProbability = (Math.random() * 100).toInt()
        Tag.log(TextCodec.decode("") + testProbability + TextCodec.decode("") + probability)
        if (testProbability < probability) {
            //概率弹窗
         val builder = AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.INSERT).setShowOnLoad()
        // Wraps the ViewGroup stored by bind so the ad renders inside it; that field is still null
        // if bind has not run.
        val myFrameLayout = AdContainer()
             myFrameLayout.setContainer(container)
        val adSlot = builder.setAdView(myFrameLayout).build()
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        adSlot.show(fragment.requireActivity())
        }
    }

    fun setGravityHeaderImage1(bean: GravityBean) {
        headerBean1 = bean
        loadTagImage(findViewById(R.id.imgTag1), bean.vipFeatures)
        loadPreviewImage(bean, findViewById(R.id.gravityHeaderImage1))
    }

    fun setGravityHeaderImage2(bean: GravityBean) {
        headerBean2 = bean
        loadTagImage(findViewById(R.id.imgTag2), bean.vipFeatures)
        loadPreviewImage(bean, findViewById(R.id.gravityHeaderImage2))
    }

    fun setGravityHeaderImage3(bean: GravityBean) {
        headerBean3 = bean
        loadTagImage(findViewById(R.id.imgTag3), bean.vipFeatures)
        loadPreviewImage(bean, findViewById(R.id.gravityHeaderImage3))
    }


    /**
     * Each call adds another copy of the header layout.
     */
    fun bind(container: ViewGroup, fragment: Fragment, listData: List<GravityBean>) {
        this.fragment = fragment
        this.container = container

        gravityBeans = listData

        // The layout is inflated with no parent, and -1, -1 are MATCH_PARENT for width and height.
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null),
            -1, -1
        )
        bindClickListeners()
    }
}
