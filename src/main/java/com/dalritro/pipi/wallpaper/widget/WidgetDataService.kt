/*
 * Ties a WidgetDataManager to the service lifetime: it starts in onCreate and stops in onDestroy.
 * onBind returns a LocalBinder, which has no methods of its own.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec
import unnamed.WidgetDataManager

class WidgetDataService : Service() {
    private val dataManager = WidgetDataManager()
    var binder:LocalBinder?=null
    inner class LocalBinder : Binder()
    override fun onBind(intent: Intent?): IBinder? {
        /**
         * Each bind creates a new LocalBinder, and the field keeps only the latest one.
         */
        binder = LocalBinder()
        return binder
    }
    override fun onCreate() {
        super.onCreate()
        Tag.log(TextCodec.decode(""))
        dataManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        dataManager.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
