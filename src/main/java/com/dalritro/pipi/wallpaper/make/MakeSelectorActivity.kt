/*
 * Shows six wallpaper-making tiles and a close button, and sends the user from a tapped tile to
 * the matching editor screen. Each tile handler runs a permission check and, once it is granted,
 * opens a media picker with the editor class it should lead to. The picker reports back through
 * SelectionCallback, which hands the chosen items to handleResult. handleResult wraps each item in
 * a MakeWallpaperParameters and starts that editor with it. Analytics events are sent when the
 * screen starts and when it is closed.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.chargeo.MakeChargeoActivity
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.util.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.make.wechat.MakeWeChatActivity

import unnamed.Callback2
import unnamed.AnalyticsTracker
import unnamed.PermissionHelper2
import unnamed.MediaPicker
import unnamed.TextCodec
import unnamed.MediaType2

/**
 * The lifecycle hooks getLayoutId, initView, setupListeners, handleResult and onCancel are
 * overridden here. initView and setupListeners both look up tiles from the layout given by
 * getLayoutId, so that layout must contain every id they use.
 */
class MakeSelectorActivity : OnResultCallbackListener<Any>() {

    /**
     * This layout must hold the six tile containers and the makeClose view that findViewCached
     * looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_selector
    }

    /**
     * Each tile is a container with its own makeIcon and makeName children, so the same three
     * steps repeat per tile: background drawable, icon and label. Every !! throws
     * NullPointerException if an id is missing from the layout or from a tile.
     */
    override fun initView() {
        findViewCached(R.id.makeVideo)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffcea04_c12)
        findViewCached(R.id.makeVideo)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_video_logo)
        findViewCached(R.id.makeVideo)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
        findViewCached(R.id.makeLanding)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fffdf2ee_c12)
        findViewCached(R.id.makeLanding)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_landing_logo)
        findViewCached(R.id.makeLanding)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
        findViewCached(R.id.makeMagic)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff9edfa_c12)
        findViewCached(R.id.makeMagic)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_magic_logo)
        findViewCached(R.id.makeMagic)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
        findViewCached(R.id.makeWeChat)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7ffe5_c12)
        findViewCached(R.id.makeWeChat)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_wechat_logo)
        findViewCached(R.id.makeWeChat)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
        findViewCached(R.id.makeCharge)!!.background =
            applicationContext.getDrawable(R.drawable.bg_ffe7f1fe_c12)
        findViewCached(R.id.makeCharge)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_charge_logo)
        findViewCached(R.id.makeCharge)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
        findViewCached(R.id.makePicture)!!.background =
            applicationContext.getDrawable(R.drawable.bg_fff7f1e6_c12)
        findViewCached(R.id.makePicture)!!.findViewById<ImageView>(R.id.makeIcon)!!
            .setBackgroundResource(R.mipmap.make_picture_logo)
        findViewCached(R.id.makePicture)!!.findViewById<TextView>(R.id.makeName)!!.text =
            TextCodec.decode("")
    }

    override fun setupListeners() {
        // Handlers are bound through function references. Each handler takes the clicked View only
        // to match the listener signature and never reads it.
        findViewCached(R.id.makeVideo)!!.setOnClickListener(::videoClick)
        findViewCached(R.id.makePicture)!!.setOnClickListener(::pictureClick)
        findViewCached(R.id.makeCharge)!!.setOnClickListener(::chargeClick)
        findViewCached(R.id.makeWeChat)!!.setOnClickListener(::weChatClick)
        findViewCached(R.id.makeMagic)!!.setOnClickListener(::magicClick)
        findViewCached(R.id.makeLanding)!!.setOnClickListener(::landingClick)
        findViewCached(R.id.makeClose)!!.setOnClickListener(::closeClick)
    }

    /**
     * Nothing opens until the permission callback reports a grant. The editor class passed to the
     * picker later comes back as the destination in handleResult.
     */
    private fun videoClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                // Video, charge and WeChat use pickMedia, while magic, landing and picture use
                // pickMediaAsync. Switching a tile between the two changes which picker call
                // delivers its result.
                MediaPicker.pickMedia(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakeVideoActivity::class.java, SelectionCallback()
                )
            }

            // On denial no picker opens and no message is shown, so the selector simply stays on
            // screen.
            override fun onDenied() {/*do nothing*/
            }

        })
    }

    private fun chargeClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickMedia(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakeChargeoActivity::class.java, SelectionCallback()
                )
            }

            override fun onDenied() {/*do nothing*/
            }

        })
    }

    private fun weChatClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickMedia(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakeWeChatActivity::class.java, SelectionCallback()
                )
            }

            override fun onDenied() {/*do nothing*/
            }

        })
    }

    private fun magicClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickMediaAsync(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakeMagicActivity::class.java, SelectionCallback()
                )
            }

            override fun onDenied() {/*do nothing*/
            }

        })
    }

    private fun landingClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickMediaAsync(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakeLandingActivity::class.java, SelectionCallback()
                )
            }

            override fun onDenied() {/*do nothing*/
            }
        })
    }

    private fun pictureClick(view: View) {
        PermissionHelper2.checkPermission(this, object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                MediaPicker.pickMediaAsync(
                    TextCodec.decode(""),
                    this@MakeSelectorActivity,
                    MakePictureActivity::class.java, SelectionCallback()
                )
            }

            override fun onDenied() {/*do nothing*/
            }
        })
    }

    /**
     * The tracking call still runs after finish(), because finish() only asks for the activity to
     * close and does not return early from this method.
     */
    private fun closeClick(view: View) {
        finish()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
    }

    // Opens the target editor once for every picked item
    override fun handleResult(type: Int, clazz: Class<*>, result: ArrayList<LocalMedia>) {
        // The type from the picker picks the branch, and both branches build the same parameters.
        // A type that matches neither branch leaves the result unused, so no editor opens.
        if (type == MediaType2.getVideoType()) {
            // If three items are picked, three editor activities are started one after another,
            // each stacked over the previous one.
            for (localMedia in result) {
                val wallpaper = MakeWallpaperParameters()
                // The id is stored as text here, while buildFileName uses its numeric form.
                wallpaper.id = localMedia.id.toString()
                wallpaper.path = localMedia.realPath
                wallpaper.name =
                    buildFileName(localMedia.id, localMedia.mimeType)
                wallpaper.size = localMedia.size
                wallpaper.mimeType = localMedia.mimeType
                // clazz is the editor class that the click handler gave to the picker, so the
                // handler alone decides where the user lands.
                val intent = Intent(this, clazz)
                intent.putExtra(TextCodec.decode(""), wallpaper)
                startActivity(intent)
            }
        } else if (type == MediaType2.getPictureType()) {
            for (localMedia in result) {
                val wallpaper = MakeWallpaperParameters()
                wallpaper.id = localMedia.id.toString()
                wallpaper.path = localMedia.realPath
                wallpaper.name =
                    buildFileName(localMedia.id, localMedia.mimeType)
                wallpaper.size = localMedia.size
                wallpaper.mimeType = localMedia.mimeType
                val intent = Intent(this, clazz)
                intent.putExtra(TextCodec.decode(""), wallpaper)
                startActivity(intent)
            }
        }
    }

    // Forwards the picker's result to handleResult
    inner class SelectionCallback : Callback2<MediaPicker.PickResult> {

        /**
         * Unpacks the pick result into type, destination class and item list for handleResult.
         */
        override fun call(t: MediaPicker.PickResult) {
            handleResult(t.type, t.clazz, t.items)
        }

    }

    /**
     * Builds the name by joining, in this order: the origin id plus an underscore, the device id,
     * a separator, the current time in milliseconds, another separator and the extension. For id
     * 42 and mimeType "video/mp4", MimeTypeMap gives "mp4", so the name starts with "42_" and ends
     * with "mp4". Because of the timestamp, two calls for the same item give different names. If
     * the mime type is unknown, the extension is null and StringBuffer appends the text "null".
     */
    private fun buildFileName(originId: Long, mimeType: String): String {
        val extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append("${originId}_")
            .append(DeviceInformation.getDeviceId())
            .append(TextCodec.decode(""))
            .append(System.currentTimeMillis())
            .append(TextCodec.decode(""))
            .append(extensionFromMimeType)
            .toString()
    }

    /**
     * Cancelling the picker leaves the selector open and does nothing else.
     */
    override fun onCancel() {}

    /**
     * onStart runs every time the activity becomes visible, including on return from an editor, so
     * this event can be logged several times for one instance.
     */
    override fun onStart() {
        super.onStart()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionName = TextCodec.decode("")
            )
        )
    }
}
