/*
 * Shows two kinds of system overlay window and keeps a per-day counter. A message banner (an
 * avatar and two texts from a DesktopAudioSetting) and a full-screen Lottie effect each have a
 * public entry point. On API 23 and above that entry point first requests the draw-overlay
 * permission, then builds WindowManager layout params, inflates a layout and adds it. The banner
 * removes itself after three seconds, and the same effect lookup and animation setup can also run
 * inside an existing view. The daily count is one SPUtils string holding a count and a timestamp,
 * read by getTodayCount and rewritten by incrementTodayCount.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 桌面音效显示和特效播放工具类
 * 负责管理悬浮窗的显示、特效播放等功能
 */
object DesktopAudioEffectManager {
    
    /** 每日显示次数存储键 */
    @JvmField
    val DAILY_COUNT_KEY = "".prefName()
    
    /**
     * 显示桌面音效悬浮窗（带权限检查）
     */
    fun showDesktopAudioWithPermission(context: Context, config: EditConfig.DesktopAudioSetting) {
        // Below API 23 the overlay permission is not requested at runtime, so the window is added
        // directly; from 23 up the banner is added only inside onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // 显示桌面音效悬浮窗
                    addDesktopAudioWindow(context, config)
                }
                override fun onDenied() {
                    // On denial no window is built and the config is dropped; only a short toast
                    // is shown.
                    ToastUtils.showShort("".prefName())
                }
            })
        } else {
            // 低版本直接显示
            addDesktopAudioWindow(context, config)
        }
    }
    
    /**
     * 添加桌面音效悬浮窗
     */
    private fun addDesktopAudioWindow(context: Context, config: EditConfig.DesktopAudioSetting) {
        val wm = context.getSystemService("".prefName()) as android.view.WindowManager
        // The window spans the full screen width with a dimension-defined height, anchored
        // top-left and pushed down by the offset dimension, so it sits as a banner below the top
        // edge.
        val lp = android.view.WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            flags = 2951080
            windowAnimations = android.R.style.Animation_Translucent
            format = 1
            width = ScreenUtils.getScreenWidth()
            height = context.getDimenPixelSize(R.dimen.desktop_audio_window_height)
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = context.getDimenPixelSize(R.dimen.desktop_audio_window_offset_y)
        }
        
        // 构建主悬浮窗
        val mainFloatRoot = LayoutInflater.from(context).inflate(R.layout.layout_widget_desktop_audio_message, null)
        // The root was inflated with a null parent, so its own layout attributes are ignored and
        // the window params above decide its size.
        val dtv = mainFloatRoot.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = mainFloatRoot.findViewById<TextView>(R.id.tvComponentText)
        val tvMessageText = mainFloatRoot.findViewById<TextView>(R.id.tvMessageText)
        
        // 加载头像图片
        loadAvatar(dtv, config.avatar)
        tvComponentText.text = config.componentText
        tvMessageText.text = config.messageText
        
        // The view is added before the removal is scheduled; the removal is posted to the main
        // looper whatever thread called this, and runs 3000 ms later on this exact root.
        wm.addView(mainFloatRoot, lp)
        
        // 3秒后移除悬浮窗
        Handler(Looper.getMainLooper()).postDelayed({
            removeWindowView(wm, mainFloatRoot)
        }, 3000L)
    }
    
    /**
     * 查找桌面音效头像枚举
     */
    fun findDesktopAudioAvatar(resName: String): DesktopAudioAvatarEnum? {
        // Linear scan over all values; the first entry whose resName equals the argument wins, and
        // null is returned when none match.
        return DesktopAudioAvatarEnum.values().find { it.resName == resName }
    }
    
    /**
     * 查找自定义头像枚举
     */
    fun findCustomAvatar(resName: String): CustomAvatarEnum? {
        return CustomAvatarEnum.values().find { it.resName == resName }
    }
    
    /**
     * 获取默认特效列表
     */
    fun getDefaultEffects(): List<SpecialEffects> {
        // A new list each call, in the fixed order Buddha, Knock_Woodenfish, Purse.
        return listOf(
            SpecialEffects.Buddha,
            SpecialEffects.Knock_Woodenfish,
            SpecialEffects.Purse
        )
    }
    
    /**
     * 加载头像图片
     * 支持：本地资源(resName) + 自定义图片(filePath)
     * 优先级：filePath > resName > 清空
     */
    fun loadAvatar(imageView: ImageView, avatar: DesktopAudioAvatarBean) {
        // A non-empty filePath wins even when resName is also set. If only resName is set but no
        // DesktopAudioAvatarEnum matches it, the ImageView keeps whatever image it already had; it
        // is cleared only when both fields are empty.
        when {
            avatar.filePath.isNotEmpty() -> WidgetUtils.loadImageIntoView(avatar.filePath, imageView)
            avatar.resName.isNotEmpty() -> {
                val enumItem = findDesktopAudioAvatar(avatar.resName)
                enumItem?.let { imageView.setImageResource(it.resId) }
            }
            else -> imageView.setImageDrawable(null)
        }
    }
    
    /**
     * 获取今日显示次数
     */
    fun getTodayCount(): Int {
        // Reads the value incrementTodayCount writes, with the count first and an epoch-millis
        // timestamp second. Fewer than two parts, a timestamp that is not a Long, or a timestamp
        // not from today all give 0, so the count restarts on the first read of a new day; a
        // non-numeric count with today's timestamp also gives 0.
        val saved = SPUtils.getInstance().getString(DAILY_COUNT_KEY)
        val parts = saved.split("".prefName())
        if (parts.size >= 2) {
            val count = parts[0].toIntOrNull() ?: 0
            val timestamp = parts[1].toLongOrNull()
            if (timestamp != null && TimeUtils.isToday(timestamp)) {
                return count
            }
        }
        return 0
    }
    
    /**
     * 增加今日显示次数
     */
    fun incrementTodayCount(): Int {
        // Today's count (0 if stale) plus one is stored with the current time. Example: a stored
        // count of 2 stamped today becomes 3, while the same count stamped yesterday becomes 1.
        val currentCount = getTodayCount() + 1
        SPUtils.getInstance().put(DAILY_COUNT_KEY, "$currentCount-${System.currentTimeMillis()}")
        return currentCount
    }
    
    /**
     * 移除窗口视图
     */
    private fun removeWindowView(wm: android.view.WindowManager, view: View) {
        wm.removeView(view)
    }
    
    // ========== 特效相关方法 ==========
    
    /**
     * 显示特效悬浮窗（带权限检查）
     */
    fun showSpecialEffect(context: Context, effectName: String) {
        // Same permission gate as the banner, but the effect name is resolved only after
        // permission is granted, so an unknown name is dropped silently at that point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    addSpecialEffectWindow(context, effectName)
                }
                override fun onDenied() {
                    ToastUtils.showShort("".prefName())
                }
            })
        } else {
            addSpecialEffectWindow(context, effectName)
        }
    }
    
    /**
     * 在指定视图上播放特效
     */
    fun playSpecialEffectOnView(context: Context, displayView: View, effectName: String) {
        // An unknown effect name returns before anything changes, so displayView keeps its current
        // visibility.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return
        
        displayView.visibility = View.VISIBLE
        
        // 设置特效动画
        val effectAnimationView = displayView.findViewById<LottieAnimationView>(R.id.animationView)
        // The composition loads asynchronously, and playback starts only in its listener. The hide
        // listener below is attached right away, so it is in place before playback; each call adds
        // one more animator listener to the same animation view.
        LottieCompositionFactory.fromAsset(context, "".prefName() + effect.folderName + "".prefName())
            .addListener { composition -> 
                setupEffectAnimation(effectAnimationView, effect, composition) 
            }
        effectAnimationView.addAnimatorListener(EffectViewHideListener(displayView))
    }
    
    /**
     * 添加特效悬浮窗
     */
    private fun addSpecialEffectWindow(context: Context, effectName: String) {
        // Resolved before the WindowManager is touched, so an unknown name adds no window.
        val effect = SpecialEffects.values().find { it.effectName == effectName } ?: return
        
        val wm = context.getSystemService("".prefName()) as android.view.WindowManager
        val lp = android.view.WindowManager.LayoutParams().apply {
            // Unlike the banner, this window covers the whole screen from the origin and sets no
            // window animation.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            flags = 2951080
            format = 1
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.TOP or Gravity.START
            x = 0
            y = 0
        }

        val root = LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val lottieAnimationView = root.findViewById<LottieAnimationView>(R.id.animationView)
        
        LottieCompositionFactory.fromAsset(context, "".prefName() + effect.folderName + "".prefName())
            .addListener { composition -> 
                setupEffectAnimationView(lottieAnimationView, effect, composition) 
            }
        
        // The listener is attached and the window added before the composition has loaded, so the
        // window is on screen with nothing playing until setupEffectAnimationView starts it.
        lottieAnimationView.addAnimatorListener(EffectWindowRemoveListener(root, wm))
        
        wm.addView(root, lp)
    }
    
    /**
     * 设置特效（通用方法）
     */
    private fun setupEffectAnimation(view: LottieAnimationView, effect: SpecialEffects, composition: LottieComposition) {
        view.apply {
            // The image folder is set before the composition so the effect's image layers load
            // from its own asset folder; progress is reset to 0 so playback starts at the first
            // frame.
            imageAssetsFolder = "".prefName() + effect.folderName + "".prefName()
            setComposition(composition)
            progress = 0f
            playAnimation()
        }
    }
    
    /**
     * 设置特效动画（用于悬浮窗）
     */
    private fun setupEffectAnimationView(view: LottieAnimationView, effect: SpecialEffects, composition: LottieComposition) {
        // Same steps as setupEffectAnimation; this one serves the overlay window path, the other
        // serves playSpecialEffectOnView.
        view.apply {
            imageAssetsFolder = "".prefName() + effect.folderName + "".prefName()
            setComposition(composition)
            progress = 0f
            playAnimation()
        }
    }
}
