/*
 * Maps widget type codes to the view objects that show or edit those widgets, from a singleton
 * that keeps no state between calls. createSuperWidgetView checks a bean's code against two
 * full-screen types, has createDetailView build the view, then sizes that view to the whole
 * screen. createDetailView chooses a detail view class from the bean's code through one when
 * expression. createEditProvider does the same for a WidgetConfigEntity through a chain of
 * early-return if checks, and it usually routes several codes of one family to one provider class.
 * All three methods return null when a code has no mapping, so callers must handle that case.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ColorfulDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.JianyueLitiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.KulomiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.MarqueeDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.RobotWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SimpleMoonNightDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SmartPurpleDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.YangyangyangDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSQuasiObjectDetailView
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarRegularEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarStudentEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CalendarWorkerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockKulomiEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockSimpleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.ClockVitalityEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityAirConditionerEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFerrisWheelEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityFlyingSpacemanEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityRecordEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.CreativityWoodenFishEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DesktopAudioEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.DialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureCarouselEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureShakeAvatarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureVerticalAlbumEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureWallEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartAlipayOrWeChatEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelAstronautEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelDinosaurEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelFatSharkEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelIOSStyleEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSimpleWeatherEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.XPanelSmartEditProvider

/**
 * The object holds no fields, so every call builds a new view instance and one call never affects
 * the next.
 */
object WidgetViewFactory {


    /**
     * 满版超级小部件详情View，其他类型返回 null
     */
    fun createSuperWidgetView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // This stays null when the code is not one of the two listed types, or when
        // createDetailView finds no branch for it. bean.widgetCode may be null, and the elvis
        // below puts an empty String in its place so the list lookup compares Strings.
        var widgetView: SuperWidgetDetailView? = null
        //满版超级小部件View
        if (listOf(
                WidgetType.Super_Marquee_46.code,
                WidgetType.Super_iOS_QuasiObject_46.code
            ).contains(bean.widgetCode ?: "")
        ) {
            // createDetailView's when picks the class from top to bottom. For Super_Marquee_46 it
            // reaches the MarqueeDetailView branch unless one of the decode branches above that
            // branch equals the same code first.
            widgetView = createDetailView(context, bean)
            // The let block runs only for a non-null view, so an unmapped code skips the sizing
            // and the null is returned.
            widgetView?.let {
                // ScreenUtils reports sizes in pixels, and LayoutParams takes pixels, so a
                // 1080×2400 screen gives params of 1080 by 2400.
                val screenWidth = ScreenUtils.getScreenWidth()
                val screenHeight = ScreenUtils.getScreenHeight()
                // Only the layout params are set here; nothing attaches the view to a parent, so
                // whoever receives it must add it to a container.
                it.layoutParams = ViewGroup.LayoutParams(screenWidth, screenHeight)
            }
        }
        // The result is either null or a view whose params already match the screen size.
        return widgetView
    }

    /**
     * Unlike createSuperWidgetView, this accepts every mapped code and leaves the view's size
     * unset.
     */
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? {
        // The when compares widgetCode with each branch value by equality, in order, and the first
        // equal branch wins. A null widgetCode equals no non-null branch value, so it reaches
        // else.
        return when (bean.widgetCode) {
            // Each branch value here comes from a decode call. Kotlin evaluates these calls one by
            // one, only until a branch matches, so a code that matches a later branch runs every
            // earlier decode call.
            decode("") -> RobotWidgetDetailView(context)
            decode("") -> JianyueLitiDetailView(context)
            decode("") -> MainchaoDahaiDetailView(context)
            decode("") -> TaikongrenDetailView(context)
            decode("") -> YangyangyangDetailView(context)
            decode("") -> ColorfulDetailView(context)
            decode("") -> CaihuiDetailView(context)
            decode("") -> KatongxiongDetailView(context)

            // The branches from here on compare against the code property of WidgetType entries.
            WidgetType.Super_iOS_46.code -> iOSDetailView(context)
            WidgetType.Super_QuasiObject_46.code -> QuasiObjectDetailView(context)
            WidgetType.Super_Kulomi_46.code -> KulomiDetailView(context)
            WidgetType.Super_ComicStyle_46.code -> ComicStyleDetailView(context)
            WidgetType.Super_Marquee_46.code -> MarqueeDetailView(context)
            WidgetType.Super_iOS_QuasiObject_46.code -> iOSQuasiObjectDetailView(context)
            WidgetType.Super_Smart_Purple_46.code -> SmartPurpleDetailView(context)
            WidgetType.Super_Gossip_46.code -> GossipDetailView(context)
            WidgetType.Super_Simple_MoonNight_46.code -> SimpleMoonNightDetailView(context)
            else -> {
                // An unknown code gives null instead of an exception.
                null
            }
        }

    }


    /**
     * Each check returns at once, so the first group that contains the code decides the provider.
     * For example, XPanel_Cool_42 fails the classic and battery checks and returns
     * CoolEditProvider at the third check. A code listed in no group falls through to the final
     * null.
     */
    fun createEditProvider(config: WidgetConfigEntity): AbstractWidgetView? {
        // The code is read once and reused by every comparison below.
        val code = config.code
        // In Kotlin, == calls equals, so codes match by content and not by reference.
        if (code == WidgetType.XPanel_Classic_22.code || code == WidgetType.XPanel_Classic_42.code
            || code == WidgetType.XPanel_Classic_44.code
        ) {
            // All three classic codes share one provider and pass the same config object to it.
            return XPanelClassicWhiteWidget(config)
        }
        // Six differently named styles all map to BatteryWidget2.
        if (code == WidgetType.XPanel_Pill.code ||
            code == WidgetType.XPanel_Panda.code ||
            code == WidgetType.XPanel_Strange_Face.code ||
            code == WidgetType.XPanel_Expression_12.code ||
            code == WidgetType.XPanel_Expression_21.code ||
            code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        ) {
            // The config is handed over unchanged, so the provider must read anything specific to
            // its style from the config itself.
            return BatteryWidget2(config)
        }
        if (code == WidgetType.XPanel_Cool_22.code || code == WidgetType.XPanel_Cool_42.code
            || code == WidgetType.XPanel_Cool_44.code
        ) return CoolEditProvider(config)
        if (code == WidgetType.XPanel_Astronaut_22.code || code == WidgetType.XPanel_Astronaut_42.code
            || code == WidgetType.XPanel_Astronaut_44.code
        ) return XPanelAstronautEditProvider(
            config
        )
        // The dial group mixes XPanel dial codes with Clock_Dial_Simple. That clock code therefore
        // gets DialEditProvider and not ClockSimpleEditProvider, which only takes the Clock_Simple
        // codes.
        if (code == WidgetType.XPanel_Dial_Macaron.code || code == WidgetType.XPanel_Dial_Taikongren.code
            || code == WidgetType.Clock_Dial_Simple.code || code == WidgetType.XPanel_Dial_Vintage.code
            || code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) return DialEditProvider(
            config
        )
        // Only the single 42 code maps here; any other Smart code reaches no group.
        if (code == WidgetType.XPanel_Smart_42.code) return XPanelSmartEditProvider(
            config
        )
        if (code == WidgetType.XPanel_Dinosaur_22.code || code == WidgetType.XPanel_Dinosaur_42.code
            || code == WidgetType.XPanel_Dinosaur_44.code
        ) return XPanelDinosaurEditProvider(
            config
        )
        if (code == WidgetType.XPanel_Fat_Shark_22.code || code == WidgetType.XPanel_Fat_Shark_42.code
            || code == WidgetType.XPanel_Fat_Shark_44.code
        ) return XPanelFatSharkEditProvider(
            config
        )
        // The Apple Watch dial code goes to XPanelIOSStyleEditProvider, not to the dial group
        // above.
        if (code == WidgetType.XPanel_Apple_Color_42.code || code == WidgetType.XPanel_Dial_AppleWatch.code)
            return XPanelIOSStyleEditProvider(config)

        if (code == WidgetType.XPanel_Simple_Weather_22.code ||
            code == WidgetType.XPanel_Simple_Weather_42.code
        ) {
            return XPanelSimpleWeatherEditProvider(config)
        }
        // These codes are spelled Calender, not Calendar as in the worker and regular groups, so
        // each group must be matched against the exact WidgetType names.
        if (code == WidgetType.Calender_Student_22.code || code == WidgetType.Calender_Student_42.code)
            return CalendarStudentEditProvider(config)

        if (code == WidgetType.Calendar_Worker_22.code || code == WidgetType.Calendar_Worker_42.code)
            return CalendarWorkerEditProvider(config)
        // The regular calendar codes end in 1 and 2 instead of the two-digit suffixes used by the
        // other groups.
        if (code == WidgetType.Calendar_Regular_1.code || code == WidgetType.Calendar_Regular_2.code)
            return CalendarRegularEditProvider(config)

        if (code == WidgetType.Clock_Kulomi_22.code || code == WidgetType.Clock_Kulomi_42.code)
            return ClockKulomiEditProvider(config)

        // Three codes map here, while the Kulomi and Vitality clock groups each take two.
        if (code == WidgetType.Clock_Simple_22.code || code == WidgetType.Clock_Simple_42.code || code == WidgetType.Clock_Simple_44.code)
            return ClockSimpleEditProvider(config)

        if (code == WidgetType.Clock_Vitality_22.code || code == WidgetType.Clock_Vitality_42.code)
            return ClockVitalityEditProvider(config)

        /*快捷启动 - 支付宝 微信*/
        if (code == WidgetType.Quick_Start_Alipay_22.code
            || code == WidgetType.Quick_Start_Alipay_42.code
            || code == WidgetType.Quick_Start_Alipay_44.code
            || code == WidgetType.Quick_Start_WeChat_22.code
            || code == WidgetType.Quick_Start_WeChat_42.code
            || code == WidgetType.Quick_Start_WeChat_44.code
        ) {
            // Alipay and WeChat codes of every listed size share one provider, which gets the same
            // config as the other groups.
            return QuickStartAlipayOrWeChatEditProvider(config)
        }

        /*快捷启动 - 横向*/
        if (code == WidgetType.Quick_Start_Bar_12.code
            || code == WidgetType.Quick_Start_Bar_21.code
            || code == WidgetType.Quick_Start_Bar_22.code
            || code == WidgetType.Quick_Start_Bar_42.code
            || code == WidgetType.Quick_Start_Bar_44.code
        ) {
            // The bar group takes five codes, including the 12 and 21 variants that the grid group
            // below does not list.
            return QuickStartBarEditProvider(config)
        }

        /*快捷启动 - 九宫格*/
        if (code == WidgetType.Quick_Start_Grid_22.code
            || code == WidgetType.Quick_Start_Grid_42.code
            || code == WidgetType.Quick_Start_Grid_44.code
        ) {
            // Only this class in the chain ends in Provider without the Edit prefix; it is still
            // returned as an AbstractWidgetView like the rest.
            return QuickStartGridProvider(config)
        }


        /*创意工具 - 风扇*/
        if (code == WidgetType.Creativity_Fan1_22.code
            || code == WidgetType.Creativity_Fan2_22.code
            || code == WidgetType.Creativity_Fan3_22.code
        ) {
            // Three fan codes, each ending in 22, share one provider.
            return CreativityFanEditProvider(config)
        }

        /*创意工具 - 百搭留声机*/
        if (code == WidgetType.Creativity_Record1_22.code) {
            // Only the first record code is mapped, so any other record code returns null.
            return CreativityRecordEditProvider(config)
        }


        /*创意工具 - 电子木鱼*/
        if (code == WidgetType.Creativity_WoodenFish_22.code
            || code == WidgetType.Creativity_WoodenFish_42.code
            || code == WidgetType.Creativity_WoodenFish2_22.code
            || code == WidgetType.Creativity_WoodenFish2_42.code
        ) {
            // Both wooden fish families, in two sizes each, map to the same provider.
            return CreativityWoodenFishEditProvider(config)
        }

        /*创意工具 - 魔法背景*/
        if (code == WidgetType.Creativity_Spell_Rich_22.code ||
            code == WidgetType.Creativity_Spell_Taohua_22.code
            || code == WidgetType.Creativity_Spell_Pingan_22.code
            || code == WidgetType.Creativity_Spell_Haoyun_22.code
            || code == WidgetType.Creativity_Spell_Haoyun2_22.code
            || code == WidgetType.Picture_Christmas_Cake_22.code
            || code == WidgetType.Picture_Christmas_Atmosphere_22.code
            || code == WidgetType.Picture_Christmas_Tree_22.code
        ) {
            // Three Christmas picture codes are grouped with the spell codes here and get
            // BackgroundPreviewWidget, not the carousel provider further down, even though their
            // names start with Picture.
            return BackgroundPreviewWidget(config)
        }

        /*创意工具 - 桌面循环音乐*/
        if (code == WidgetType.Creativity_DesktopAudio_22.code
            || code == WidgetType.Creativity_DesktopAudio_42.code
        ) {
            // Both desktop audio codes share this provider.
            return DesktopAudioEditProvider(config)
        }
        /*创意工具 - 飞翔太空人*/
        if (code == WidgetType.Creativity_FlyingSpaceman_22.code) {
            // One code maps to this provider.
            return CreativityFlyingSpacemanEditProvider(config)
        }

        /*创意工具 - 摩天轮*/
        if (code == WidgetType.Creativity_FerrisWheel_22.code) {
            // One code maps to this provider.
            return CreativityFerrisWheelEditProvider(config)
        }

        /*创意工具 - 空调*/
        if (code == WidgetType.Creativity_AirConditioner_22.code
            || code == WidgetType.Creativity_AirConditioner_42.code
        ) {
            // Both air conditioner codes share this provider.
            return CreativityAirConditionerEditProvider(config)
        }

        /*照片 - 普通轮播*/
        if (code == WidgetType.Picture_Carousel_Normal_22.code
            || code == WidgetType.Picture_Carousel_Normal_42.code
            || code == WidgetType.Picture_Carousel_Normal_44.code

            || code == WidgetType.Picture_Loving_Couple_22.code
            || code == WidgetType.Picture_Loving_Couple_44.code

            || code == WidgetType.Picture_Polaroid_44.code
            || code == WidgetType.Picture_Film_44.code
            || code == WidgetType.Picture_Simple_Tv_44.code

            //中秋节、国庆节
            || code == WidgetType.Picture_MidAutumn_Day_44.code //中秋节
            || code == WidgetType.Picture_National_Day_44.code //国庆节

            //圣诞节
            || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code
            || code == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code

            || code == WidgetType.Picture_Christmas_Tassel_22.code
            || code == WidgetType.Picture_Christmas_Tassel_44.code

            || code == WidgetType.Picture_Christmas_Cute_22.code
            || code == WidgetType.Picture_Christmas_Cute_44.code

            || code == WidgetType.Picture_Christmas_Boy_22.code
            || code == WidgetType.Picture_Christmas_Boy_44.code

            || code == WidgetType.Picture_Christmas_Photos_Frame_22.code
            || code == WidgetType.Picture_Christmas_Photos_Frame_44.code
        ) {

            // This is the largest group: plain carousels, couple, Polaroid, film, TV, holiday and
            // Christmas frame codes all get the same provider. The Christmas cake, atmosphere and
            // tree codes are absent here because an earlier group already returned for them.
            return PictureCarouselEditProvider(config)
        }

        /*照片 - 照片墙*/
        if (code == WidgetType.Picture_Wall_Simple_42.code) {
            // Only the simple 42 wall code is mapped.
            return PictureWallEditProvider(config)
        }

        /*照片 - 晃动头像*/
        if (code == WidgetType.Picture_Shake_Avatar_22.code) {
            // Only the 22 shake avatar code is mapped.
            return PictureShakeAvatarEditProvider(config)
        }

        /*照片 - 竖版相册*/
        if (code == WidgetType.Picture_Vertail_Album_44.code) {
            // This matches the WidgetType entry exactly as it is spelled,
            // Picture_Vertail_Album_44.
            return PictureVerticalAlbumEditProvider(config)
        }

        /*照片 - 图片滚动*/
        if (code == WidgetType.Picture_Scroll_42.code) {
            // Only the 42 scroll code is mapped.
            return PictureScrollEditProvider(config)
        }

        /*纪念日 -爱情、可爱兔子、生日*/
        if (code == WidgetType.Memorial_Love_22.code
            || code == WidgetType.Memorial_Love_42.code
            || code == WidgetType.Memorial_Cute_Rabbit_22.code
            || code == WidgetType.Memorial_Cute_Rabbit_42.code
            || code == WidgetType.Memorial_Birthday_42.code
        ) {
            // The love, rabbit and birthday memorial codes share one provider; birthday has only a
            // 42 variant listed.
            return MemorialEditProvider(config)
        }
        // This is reached for codes that no group lists, such as the Super codes, which only
        // createDetailView handles.
        return null
    }
}
