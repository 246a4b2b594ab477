/*
 * A pet shown as a draggable floating window over other apps: the constructor inflates a layout
 * into a container, show adds it to the window manager, and hide removes it. It implements PetHost
 * so PetAnimHelper can read its position, size and screen borders, move it through setPosition and
 * find its Lottie view and animation file. The same wmParams object holds the position for the
 * drag handler, setPosition and the getters. A touch released within 200 ms counts as a tap and
 * opens the service dialog; a longer press drags the pet and then snaps it to an edge.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetAnimHelper
import unnamed.PetHost
import unnamed.PetManager
import unnamed.TextCodec

class PetView4Float(context: Context,bean: PetBean) :PetHost{
    //宿主页面
    var context:Context = context
    //记录最后按下的时间
    var lastDownTime:Long = 0
    //容器
    var container:ViewGroup
    //bean
    var bean:PetBean
    //位置管理
    private val windowManager by lazy { this.context.getSystemService(TextCodec.decode("")) as WindowManager }
    //位置参数
    private val wmParams by lazy { buildLayoutParams() }
    //动画管理
    private val animController = PetAnimHelper(this)

    init {
        this.bean = bean
        // The layout is inflated without a parent, so the window's size comes from wmParams rather
        // than from the layout root.
        container = LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, null) as ViewGroup
        setupTouchListener()
    }

    /**
     * 显示在屏幕
     */
    fun show():PetView4Float{
        try {
            // Reading wmParams here for the first time builds it, so the pet first appears at the
            // screen centre. If addView throws, the exception is caught, the animation is not
            // started, and the instance is still returned.
            windowManager.addView(container, wmParams)
            //显示在屏幕后立即播出动画
            animController.start()
        }catch (e:Exception){}
        // Returning this lets a caller create and show the pet in one expression.
        return this
    }

    /**
     * 移动到哪个位置
     */
    override fun setPosition(mX: Int, mY: Int) {
        // Coordinates are used as given, without the clamping the drag path applies.
        // updateViewLayout needs the container to be attached, so this is only valid after show.
        wmParams.x = mX
        wmParams.y = mY
        windowManager.updateViewLayout(container,wmParams) // 刷新坐标位置
    }

    /**
     * 隐藏
     */
    fun hide(){
        try {
            // The snap animation is cancelled before removal so it stops moving a window that is
            // being removed.
            animController.animator?.cancel()
            windowManager.removeView(container)
        }catch (e:Exception){}
    }

    override fun getAnimPath(lottie: PetAnimLottie):String{
        // The directory path and animation name are joined directly; no separator is added here.
        return  PetManager.getPetDirPath(bean)+PetManager.getAnimationName(lottie)
    }

    override fun getLottieView(): LottieAnimationView {
        return container.findViewById(R.id.lottiePet)
    }

    /**
     * The position is read from wmParams, which the drag handler and setPosition also write.
     */
    override fun getCurX(): Int {
        return wmParams.x
    }

    override fun getCurY(): Int {
        return wmParams.y
    }

    /**
     * 获取宠物宽
     */
    override fun getPetWidth(): Int {
        // This equals the PetManager dimension width that was read when wmParams was built.
        return wmParams.width
    }

    /**
     * 获取宠物高
     */
    override fun getPetHeight(): Int {
        return wmParams.height
    }

    /**
     * The borders are the full screen size; the drag clamping also subtracts the top and bottom
     * margins.
     */
    override fun getBorderWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getBorderHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    /**
     * 通知服务执行
     */
    private fun notifyService() {
        //暂停所有宠物
        PetManager.pausePets()
        //服务端
        val binder: PetService.PetBinder = PetManager.binderRef?.get()?:return
        //通知service
        binder.showDialog(bean)
    }

    /**
     * 设置点击事件
     */
    private fun setupTouchListener() {
        // These locals are captured by the listener and persist across events. Each move updates
        // them, so every delta is measured from the previous event and not from the initial press.
        var touchDownX = 0F
        var touchDownY = 0F
        container.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Cancelling the snap animation on press stops it from fighting the drag.
                    MotionEvent.ACTION_DOWN -> {
                        //记录按下时间
                        lastDownTime = System.currentTimeMillis()
                        //取消吸边动画
                        animController.animator?.cancel()
                        //记录按下位置
                        touchDownX = event.rawX
                        touchDownY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // 此过程中手指不断地移动着 , ev.getRawX()、e4v.getRawY()**表示不断的更新**后的位置
                        val newTouchDownX = event.rawX
                        val newTouchDownY = event!!.rawY
                        //手指移动的距离
                        val moveX = newTouchDownX - touchDownX
                        // For example, a last rawX of 300 and a new rawX of 310 give moveX = 10,
                        // so x moves from 100 to 110.
                        val moveY = newTouchDownY - touchDownY
                        //更新按下位置
                        touchDownX = newTouchDownX
                        touchDownY = newTouchDownY
                        //移动后的位置
                        var mX = wmParams.x + moveX.toInt()
                        var mY = wmParams.y + moveY.toInt()
                        // x stays in [0, screenWidth - petWidth]; with a 1080 screen and a 200
                        // pet, an mX of 900 becomes 880.
                        if (mX < 0) {
                            mX = 0
                        }else if(mX > ScreenUtils.getScreenWidth() - PetManager.getDimens().width){
                            mX = ScreenUtils.getScreenWidth() - PetManager.getDimens().width
                        }
                        //上下没有越界就不用管了
                        if (mY <PetManager.getDimens().topMargin){
                            // y stays in [topMargin, screenHeight - petHeight - bottomMargin]; a
                            // 2340 screen, 200 pet and 100 bottom margin cap y at 2040.
                            mY = PetManager.getDimens().topMargin
                        }else if(mY > ScreenUtils.getScreenHeight() - PetManager.getDimens().height - PetManager.getDimens().bottomMargin){
                            mY = ScreenUtils.getScreenHeight() - PetManager.getDimens().height - PetManager.getDimens().bottomMargin
                        }
                        //更新位置
                        wmParams.x = mX.toInt()
                        wmParams.y = mY.toInt()
                        windowManager.updateViewLayout(container,wmParams) // 刷新坐标位置

                    }
                    // Only elapsed time decides a tap, not distance moved. A tap pauses all pets
                    // and, if the service binder is still referenced, asks it to show a dialog for
                    // this bean. Anything longer snaps to an edge.
                    MotionEvent.ACTION_UP -> {
                        // 时间戳大小差
                        if (System.currentTimeMillis() - lastDownTime < 200) {
                            notifyService()
                        }else{
                            animController.snapToEdge()
                        }
                    }
                    else -> {}
                }
                return false
            }

        })
    }

    /**
     * 构建参数
     */
    private fun buildLayoutParams():WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // Android O and later require TYPE_APPLICATION_OVERLAY for this kind of window; older
            // versions use TYPE_PHONE.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }else{
                type = WindowManager.LayoutParams.TYPE_PHONE
            }
            //点击穿透、布局内 不受外面任何限制
            flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    )
            format = 1
            alpha = 1f // 窗口透明度 0完全透明，1 完全不透明
            width = PetManager.getDimens().width // 设置窗口宽度
            height = PetManager.getDimens().height // 设置窗口高度
            // With START and TOP gravity, x and y are offsets from the top-left corner, matching
            // the clamping and getCurX/getCurY.
            gravity = Gravity.START or Gravity.TOP //此可以根据屏幕左上角坐标设置x、y坐标的值
            // For example, a 1080 screen and a 200 pet give x = 540 - 100 = 440.
            x = ScreenUtils.getScreenWidth() / 2 - PetManager.getDimens().width / 2
            y = ScreenUtils.getScreenHeight() / 2 - PetManager.getDimens().height / 2 //屏幕中央
        }
    }
}
