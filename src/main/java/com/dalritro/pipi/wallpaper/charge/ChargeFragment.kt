/*
 * Shows the charging animation inside the host activity by adding the float view to the window's
 * decor view, instead of using a system overlay. Playback follows the lifecycle: it pauses in
 * onPause and onDetach and resumes in onResume. An IntValueHolder event posted on EventBus
 * finishes the host activity. Registration happens in initObservers and is undone in onDetach.
 */
package com.dalritro.pipi.wallpaper.charge

import android.view.ViewGroup
import com.yao.guang.base.BaseFragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.IntValueHolder
import unnamed.TextCodec

class ChargeFragment : BaseFragment() {
    companion object {
        /**
         * Set to true once the view is added to the decor view and to false on detach. Other
         * classes read and write it through the companion accessors.
         */
        private var overlayShown: Boolean = false
            fun getOverlayShown() = overlayShown
            fun setOverlayShown(boolean: Boolean) {
                overlayShown = boolean
            }
    }

    override fun getLayoutId() = R.layout.fragment_charge

    override fun onDetach() {
        super.onDetach()
        Tag.log(TextCodec.decode(""))
        ChargeManager.pausePlayer()
        overlayShown = false
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: IntValueHolder) {
        Tag.log(TextCodec.decode(""))
        // ThreadMode.MAIN delivers the event on the main thread, so finishing the activity runs on
        // the UI thread.
        requireActivity().finish()
    }

    override fun onPause() {
        super.onPause()
        ChargeManager.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        ChargeManager.play()
    }

    override fun initObservers() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        (requireActivity().window.decorView as ViewGroup).let { rootContainer ->
            rootContainer.addView(ChargeManager.createFloatView(requireContext()))
            // Playback starts only after the float view is attached to the decor view.
            ChargeManager.playWallpaper(requireContext())
            overlayShown = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
