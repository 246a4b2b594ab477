/*
 * Bottom popup that invites the user to search. It logs an analytics event when shown, and each of
 * its two buttons logs its own event before acting. The close icon only dismisses the popup. The
 * search button opens SearchActivity from the stored context and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * mContext is kept so the click handler can start the search activity from the context the popup
 * was created with.
 */
class SearchGuideDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun onCreate() {
        super.onCreate()
        /**
         * 关闭弹窗
         */
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            dismiss()
        }
        /**
         * 去搜索
         */
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            // Launches the search screen through the constructor's context rather than the popup
            // view's context, then closes the guide.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        /**
         * 统计弹窗提示
         */
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                elementType = TextCodec.decode("")
            )
        )
    }
}
