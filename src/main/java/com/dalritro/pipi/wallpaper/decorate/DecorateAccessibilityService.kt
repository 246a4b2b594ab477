/*
 * Watches accessibility events for a change of foreground app and fans each change out to three
 * managers. The package of the active window's root is compared with the last one forwarded. Only
 * a non-empty, different value is recorded, logged and passed to DecorateManager, TextLockManager
 * and DesktopIslandManager, in that order. The lifecycle callbacks only log.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.text.TextUtils
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager
import unnamed.TextCodec

class DecorateAccessibilityService : AccessibilityService() {

    /**
     * Starts empty, so the first real package seen always counts as a change.
     */
    private var lastPackageName = ""

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // Any failure reading the root window, such as no active window, yields an empty string,
        // which the check below ignores.
        val packageName = try {
            rootInActiveWindow.packageName.toString()
        } catch (e: Exception) {
            ""
        }
        try {
            // 判断包名是否改变
            if (!TextUtils.isEmpty(packageName) && lastPackageName != packageName) {
                // Stored before the calls, so if one manager throws, that package is not retried
                // and the managers after it are skipped for this change.
                lastPackageName = packageName
                Tag.log(TextCodec.decode("") + packageName)
                DecorateManager.onPreferenceChanged(packageName)
                TextLockManager.handleForegroundApp(packageName)
                DesktopIslandManager.onForegroundAppChanged(packageName)
            }
        } catch (e: Exception) {
            Tag.log(TextCodec.decode("") + e.message)
        }
    }

    override fun onInterrupt() {
        Tag.log(TextCodec.decode(""))
    }

    /**
     * Only logs; no setup happens when the service connects.
     */
    override fun onServiceConnected() {
        Tag.log(TextCodec.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        Tag.log(TextCodec.decode(""))
    }
}
