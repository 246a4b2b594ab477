/*
 * Android Service that, while it exists, starts MyForegroundService and listens for two broadcast
 * actions through MainApplication.instance, passing each to the AirpodsManager singleton. One
 * action refreshes the manager's pop view, and the other hands the broadcast's BluetoothDevice
 * extra to onDeviceConnected. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it is active only while the service exists.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.app.Service
import android.os.IBinder

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager

import unnamed.TextCodec

class AirpodsService : Service() {

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
        // Registering on MainApplication.instance rather than on the service means onDestroy must
        // unregister from that same object, or unregisterReceiver throws IllegalArgumentException.
        MainApplication.instance.registerReceiver(receiver, IntentFilter().apply {
            addAction(TextCodec.decode(""))
            addAction(TextCodec.decode(""))
        })
        Tag.log(TextCodec.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.instance.unregisterReceiver(receiver)
        Tag.log(TextCodec.decode(""))
    }

    /**
     * Property initializers run during construction, before onCreate, so the receiver already
     * exists when it is registered.
     */
    private val receiver = BluetoothConnectReceiver()
    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, or an action that matches neither branch, is ignored.
            when (intent?.action) {
                TextCodec.decode("") -> {
                    AirpodsManager.instance.updatePopView()
                }
                TextCodec.decode("") -> {
                    // If the device extra is missing, onReceive returns without notifying the
                    // manager.
                    val device: BluetoothDevice =
                        intent?.getParcelableExtra(TextCodec.decode("")) ?: return
                    AirpodsManager.instance.onDeviceConnected(device)
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
