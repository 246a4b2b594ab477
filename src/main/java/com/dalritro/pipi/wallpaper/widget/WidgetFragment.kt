/*
 * Lists nine widget previews and a how-to entry; tapping a preview opens WidgetDetailActivity for
 * that widget type. loadInitialData attaches a handler to each row, ll1 to ll9, and each handler
 * passes its own fixed number to launchWidgetDetail. That method puts the type and a title picked
 * for the number into the intent and tracks the tap before starting the activity. The how-to row
 * opens WidgetCourseAct directly.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment

import unnamed.AnalyticsTracker
import unnamed.TextCodec

class WidgetFragment() : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }

    /**
     * Each row handler passes a fixed number, and that number must match the when branches in
     * WidgetDetailActivity. There, 1 to 9 map to AppWidget1 to AppWidget9 and to their preview
     * images.
     */
    private fun onWidget1Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(1)
    }

    private fun onWidget2Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(2)
    }

    private fun onWidget5Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(5)
    }

    private fun onWidget3Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(3)
    }

    private fun onWidget6Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(6)
    }

    private fun onWidget7Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(7)
    }

    private fun onWidget8Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(8)
    }

    private fun onWidget9Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(9)
    }

    private fun onWidget4Clicked(activity: WidgetFragment, view: View) {
        activity.launchWidgetDetail(4)
    }

    /**
     * Opens the same instruction screen that WidgetDetailActivity falls back to on devices where
     * it does not pin directly.
     */
    private fun onCourseClicked(activity: WidgetFragment, view: View) {
        activity.startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
    }

    /**
     * The detail screen reads the type with getIntExtra and the title with getStringExtra, so
     * these extras must stay an Int and a String. Any other value type would read as 0 or as the
     * default title.
     */
    private fun launchWidgetDetail(itemType: Int) {
        val _intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        _intent.putExtra(TextCodec.decode(""), itemType)
        // Types 1 and 2 share a title, as do 3 and 4. Any other number gets the else title, though
        // only 1 to 9 are wired up below.
        val title = when (itemType) {
            1, 2 -> TextCodec.decode("")
            3, 4 -> TextCodec.decode("")
            5 -> TextCodec.decode("")
            6 -> TextCodec.decode("")
            7 -> TextCodec.decode("")
            8 -> TextCodec.decode("")
            9 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
        _intent.putExtra(TextCodec.decode(""), title)

        // The event is tracked before the activity starts, with the chosen title as the screen
        // name.
        AnalyticsTracker.track2(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                eventCategory = TextCodec.decode(""),
                eventAction = TextCodec.decode(""),
                eventValue = TextCodec.decode(""),
                eventLabel = TextCodec.decode(""),
                screenName = title
            )
        )
        startActivity(_intent)
    }

    /**
     * Listeners are found through requireView, which throws if the fragment has no view yet, so
     * this must run after the layout has been created.
     */
    override fun loadInitialData() {
        super.loadInitialData()
        val _this = this
        requireView().findViewById<LinearLayout>(R.id.ll1).setOnClickListener { onWidget1Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll2).setOnClickListener { onWidget2Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll3).setOnClickListener { onWidget3Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll4).setOnClickListener { onWidget4Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll5).setOnClickListener { onWidget5Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll6).setOnClickListener { onWidget6Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll7).setOnClickListener { onWidget7Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll8).setOnClickListener { onWidget8Clicked(_this, it) }
        requireView().findViewById<LinearLayout>(R.id.ll9).setOnClickListener { onWidget9Clicked(_this, it) }

        requireView().findViewById<LinearLayout>(R.id.llCourse).setOnClickListener { onCourseClicked(_this, it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
