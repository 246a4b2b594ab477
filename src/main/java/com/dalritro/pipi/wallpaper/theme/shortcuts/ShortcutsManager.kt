/*
 * Pins launcher shortcuts for apps under a theme, one request at a time. A caller first registers
 * with a Context, which keeps a weak reference and listens for shortcutAction broadcasts.
 * requestShortcut or enqueueAll then replaces the queue and starts scheduleNext. Each pin request
 * carries a broadcast for shortcutAction, and when the receiver gets it, the next queued bean is
 * pinned. Once the queue is empty or the context is gone, a toast and an IntValue event on
 * EventBus report the end.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.NullIcon4ThemeAct

import org.greenrobot.eventbus.EventBus

import unnamed.IntValue
import unnamed.TextCodec

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * 桌面快捷方式（Shortcuts）管理工具
 * - 判断是否支持创建快捷方式
 * - 创建同一主题同一应用的快捷方式
 *
 * 使用 shortcutId = themeId + packageName 作为标识
 */
object ShortcutsManager {
    /**
     * The same action is used for the receiver's filter and for the callback Intent in
     * pinShortcut, so both always match.
     */
    private var shortcutAction: String = TextCodec.decode("")
    /**
     * On API levels below 26, getInstalledApps keeps only apps whose requested permissions include
     * this value.
     */
    var pendingPackage: String = TextCodec.decode("")
    /**
     * The reference is null after unregister or once the Context is collected; then tryPinNext
     * returns false and showToast does nothing.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Each new request clears this list, so beans that were not yet pinned are dropped. tryPinNext
     * takes items from the head.
     */
    private val pendingBeans = Collections.synchronizedList(mutableListOf<AppInfoBean>())
    /**
     * Runs on the main looper, and any message it receives shows the timeout toast. scheduleNext
     * posts that message and the receiver cancels it.
     */
    private var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            showToast()
        }
    }

    /**
     * This is built lazily on the first register, so it captures the value shortcutAction has at
     * that moment.
     */
    private val filter by lazy {
        IntentFilter().apply {
            addAction(shortcutAction)
        }
    }

    private val receiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A pin callback has arrived, so the pending timeout toast is no longer needed.
                handler.removeCallbacksAndMessages(null) // 取消所有消息
                // False here means the queue is empty or the context was lost, which ends the run
                // with the toast and the IntValue event.
                val success = tryPinNext()
                if (!success) {
                    ToastUtils.showShort(TextCodec.decode(""))
                    EventBus.getDefault().post(
                        IntValue()
                    )
                }
            }
        }
    }

    private fun showToast() {
        if (contextRef?.get() == null) return
        ToastUtils.showShort(TextCodec.decode(""))
    }

    /**
     * This must be called before requestShortcut or enqueueAll; otherwise tryPinNext has no
     * context and the run ends at once.
     */
    fun register(context: Context) {
        contextRef = WeakReference(context)
        context.registerReceiver(receiver, filter)
    }

    /**
     * Android throws IllegalArgumentException if the receiver is not registered on this context.
     */
    fun unregister(context: Context) {
        context.unregisterReceiver(receiver)
        contextRef = null
    }

    fun requestShortcut(bean: AppInfoBean) {
        pendingBeans.clear()
        pendingBeans.add(bean)
        scheduleNext()
    }

    /**
     * An empty list makes scheduleNext report the end immediately.
     */
    fun enqueueAll(list: List<AppInfoBean>) {
        pendingBeans.clear()
        pendingBeans.addAll(list);
        scheduleNext()
    }

    /**
     * System packages without a launch intent are skipped. Below API 26, a package is kept only if
     * it requests pendingPackage; from 26 on, every remaining package is kept.
     */
    fun getInstalledApps(context: Context): List<AppInfoBean> {
        val appBeans = mutableListOf<AppInfoBean>()
        val pm: PackageManager = context.packageManager
        // Flags 0 returns no permission data, which is why the package is fetched again below with
        // GET_PERMISSIONS.
        val pis: MutableList<PackageInfo> = pm.getInstalledPackages(0)
        for (pi in pis) {
            var flag = false
            // The mask yields either FLAG_SYSTEM or 0, so the comparison below is a bit test.
            var isSystemApp =
                pi.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM//获取到FLAG_SYSTEM标志位
            if (isSystemApp == ApplicationInfo.FLAG_SYSTEM) {//如果是系统应用，需要看它有没有启动入口
                val intent = pm.getLaunchIntentForPackage(pi.applicationInfo.packageName)//通过包名获取启动的intent，如果没有启动的意图就直接拒绝它
                if (intent == null) continue
            }
            val packInfo =
                pm.getPackageInfo(pi.applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//先判断sdk版本是否低于26
                val requestedPermissions = packInfo.requestedPermissions; //获取防止在Manifest中的所有权限
                if (requestedPermissions != null) {
                    for (i in requestedPermissions) {//循环这些权限，查找与 pendingPackage 相同的权限
                        if (pendingPackage == i) {
                            flag = true;
                            break;
                        }
                    }
                }
            } else {//如果等于或者大于api26版本，则默认都有权限创建快捷方式
                flag = true
            }
            if (flag) {
                val labelRes = pm.getApplicationLabel(pi.applicationInfo).toString()
                appBeans.add(
                    AppInfoBean(
                        labelRes,
                        pi.applicationInfo.packageName,
                        icon = pi.applicationInfo.loadIcon(pm)
                    )
                )
            }
        }
        return appBeans
    }

    @SuppressLint("WrongConstant")
    fun getLauncherActivity(context: Context, pkg: String): String {
        var launcherActivityName = ""
        try {
            val intent = Intent()
            intent.action = TextCodec.decode("")
            intent.addCategory(TextCodec.decode(""))
            val resolves =
                context.packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES)
            for (resolve in resolves) {
                if (TextUtils.equals(resolve.activityInfo.packageName, pkg)) {
                    // There is no break, so if the package has several matches, the last one wins.
                    launcherActivityName = resolve.activityInfo.name
                }
            }
        } catch (e: Exception) {
        }
        return launcherActivityName
    }

    /**
     * From API 26 the shortcut opens ShortcutsTransitAct with the package and launcher class as
     * extras. Below 26 the compat shortcut targets the app's launcher activity directly. If
     * pinning is unsupported, nothing is requested and no callback broadcast is sent.
     */
    private fun pinShortcut(context: Context, bean: AppInfoBean) {
        val className = getLauncherActivity(context, bean.packageName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val shortcutManager =
                context.getSystemService(ShortcutManager::class.java)!!
            if (shortcutManager.isRequestPinShortcutSupported) {
                val shortcutIntent =
                    Intent(context, ShortcutsTransitAct::class.java)
                shortcutIntent.action = TextCodec.decode("")
                shortcutIntent.addCategory(TextCodec.decode(""))
                shortcutIntent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                shortcutIntent.putExtra(TextCodec.decode(""), bean.packageName)
                shortcutIntent.putExtra(TextCodec.decode(""), className)
                // The id joins themeId and packageName, so themeId 12 with "com.a" gives
                // "12com.a". Pinning the same pair again reuses that id.
                val shortcutInfoBuilder = ShortcutInfo.Builder(
                    context,
                    "${bean.themeId}${bean.packageName}"
                )
                    .setShortLabel(bean.label.toString())
                // On Vivo the shortcut gets no owning activity; everywhere else it is attached to
                // NullIcon4ThemeAct.
                if (!RomUtils.isVivo()) {
                    shortcutInfoBuilder.setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )
                }
                val shortcutInfo = shortcutInfoBuilder
                    .setIcon(
                        Icon.createWithBitmap(
                            ConvertUtils.drawable2Bitmap(
                                bean.icon
                            )
                        )
                    )
                    .setIntent(shortcutIntent).build()
                // Request code 1000 with FLAG_UPDATE_CURRENT makes every pin share one
                // PendingIntent, whose broadcast reaches the receiver registered in register.
                shortcutManager.requestPinShortcut(
                    shortcutInfo,
                    PendingIntent.getBroadcast(
                        context,
                        1000, Intent(shortcutAction),
                        PendingIntent.FLAG_UPDATE_CURRENT
                    ).intentSender
                )
            }
        } else {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                val shortcutIntent =
                    Intent()
                shortcutIntent.action = TextCodec.decode("")
                shortcutIntent.setClassName(
                    bean.packageName,
                    className
                )
                shortcutIntent.addCategory(TextCodec.decode(""))
                shortcutIntent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK
                shortcutIntent.putExtra(TextCodec.decode(""), false)
                val shortcutInfo = ShortcutInfoCompat.Builder(
                    context,
                    "${bean.themeId}${bean.packageName}"
                )
                    .setShortLabel(" ${bean.label} ")
                    .setActivity(
                        ComponentName(
                            context,
                            NullIcon4ThemeAct::class.java
                        )
                    )
                    .setIcon(
                            IconCompat.createWithBitmap(
                                ConvertUtils.drawable2Bitmap(
                                    bean.icon
                                )
                            )
                    )
                    .setIntent(shortcutIntent).build()
                val shortcutPendingIntent = PendingIntent.getBroadcast(
                    context,
                    1000, Intent(shortcutAction),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // A thrown exception is swallowed, so no callback arrives for this bean.
                try {
                    ShortcutManagerCompat.requestPinShortcut(
                        context,
                        shortcutInfo,
                        shortcutPendingIntent.intentSender
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 尝试请求创建主题应用快捷入口。
     */
    private fun scheduleNext() {
        // The first bean is pinned right away; later beans wait for the receiver.
        val success = tryPinNext()
        if (!success) {
            ToastUtils.showShort(TextCodec.decode(""))
            EventBus.getDefault().post(IntValue())
        } else {
            handler.removeCallbacksAndMessages(null) // 取消所有消息
            // Shows a toast after 1500 ms unless the receiver cancels it first. Clearing earlier
            // messages first leaves only one pending.
            handler.sendEmptyMessageDelayed(4096, 1500)
        }
    }

    /**
     * True means a pin request was issued, not that the shortcut was actually placed. The bean is
     * removed from the queue before it is pinned.
     */
    fun tryPinNext(): Boolean {
        val ctx = contextRef?.get() ?: return false
        if (pendingBeans.size > 0) {
            val next = pendingBeans[0]
            pendingBeans.removeAt(0)
            pinShortcut(ctx, next)
            return true
        }
        return false
    }
}
