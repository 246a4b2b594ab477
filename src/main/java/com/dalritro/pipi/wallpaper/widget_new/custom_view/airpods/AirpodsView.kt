/*
 * Shows one earbud card whose look is picked by a style code. setStyle rebuilds the children from
 * a single layout, sets the image and text-colour resources for the chosen AirpodsStyleEnum
 * branch, and starts a Lottie animation loaded from assets. It also stores the inflated root,
 * which setBattery and setName read; until setStyle has run, both return without effect. One
 * battery value and one charging flag are applied alike to the left, right and case indicators,
 * and an id-keyed cache of child views is kept apart from these lookups.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.airbnb.lottie.LottieCompositionFactory
import unnamed.TextCodec
import com.airbnb.lottie.LottieComposition

class AirpodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null until the first setStyle, and it gates setBattery and setName.
     */
    private var rootView: View? = null

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    /**
     * battery is treated as a percentage: 75 gives level 7500 and the text "75%". The same level,
     * text and charge visibility go to the left, right and case indicators.
     */
    fun setBattery(battery: Int, isCharging: Boolean) {
        val v = rootView ?: return

        // drawable levels run from 0 to 10000
        val level = battery * 100
        val levelText = "$battery%"
        val chargingVisibility = if (isCharging) View.VISIBLE else View.GONE

        // The drawable whose level is set here is the battery resource that setStyle placed on
        // this image.
        v.findViewById<ImageView>(R.id.ivLeftBattery).apply {
            drawable.level = level
        }
        v.findViewById<ImageView>(R.id.ivRightBattery).apply {
            drawable.level = level
        }
        v.findViewById<ImageView>(R.id.ivCaseBattery).apply {
            drawable.level = level
        }

        v.findViewById<TextView>(R.id.tvLeftBattery).apply {
            text = levelText
        }
        v.findViewById<TextView>(R.id.tvRightBattery).apply {
            text = levelText
        }
        v.findViewById<TextView>(R.id.tvCaseBattery).apply {
            text = levelText
        }

        // When not charging, charge icons are set to GONE, so they take no layout space, not just
        // hidden.
        v.findViewById<ImageView>(R.id.ivLeftCharge).apply {
            visibility = chargingVisibility
        }
        v.findViewById<ImageView>(R.id.ivRightCharge).apply {
            visibility = chargingVisibility
        }
        v.findViewById<ImageView>(R.id.ivCaseCharge).apply {
            visibility = chargingVisibility
        }
    }

    fun setName(name: String) {
        val v = rootView ?: return
        v.findViewById<TextView>(R.id.tvName).apply {
            text = name
        }
    }

    /**
     * Removing the children first keeps repeated calls from stacking layouts. A code that matches
     * no widgetCode falls back to Xiao.
     */
    fun setStyle(styleWidgetCode: String) {
        removeAllViews()

        val style = AirpodsStyleEnum.values().find { it.widgetCode == styleWidgetCode } ?: AirpodsStyleEnum.Xiao
        // Given a parent, inflate attaches the layout to this view and returns that parent, so
        // rootView here is this AirpodsView itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_airpods_style_1, this)
        val animationView = rootView.findViewById<LottieAnimationView>(R.id.animationView)
        // The asset is loaded asynchronously, and the listener passes the result to
        // applyComposition when it arrives. The path puts the style's resName between two decoded
        // strings.
        LottieCompositionFactory.fromAsset(context, TextCodec.decode("") + style.resName + TextCodec.decode("")).addListener { result ->
            applyComposition(animationView, style, result)
        }
        // Both branches fill the same ids and differ only in their resources and battery text
        // colour. A style with no branch here gets none of these resources set.
        when (style) {
            AirpodsStyleEnum.Xiao -> {
                rootView.findViewById<ImageView>(R.id.ivLeft).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_l)
                }
                rootView.findViewById<ImageView>(R.id.ivRight).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_r)
                }
                rootView.findViewById<ImageView>(R.id.ivCase).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_case)
                }

                rootView.findViewById<ImageView>(R.id.ivLeftBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                }
                rootView.findViewById<ImageView>(R.id.ivRightBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                }
                rootView.findViewById<ImageView>(R.id.ivCaseBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_xiao_battery)
                }

                rootView.findViewById<ImageView>(R.id.ivLeftCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                }
                rootView.findViewById<ImageView>(R.id.ivRightCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                }
                rootView.findViewById<ImageView>(R.id.ivCaseCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_xiao_battery_charge)
                }

                // Only the three battery percentage texts take this parsed colour; parseColor
                // throws IllegalArgumentException for a string it cannot parse.
                val color = Color.parseColor(TextCodec.decode(""))
                rootView.findViewById<TextView>(R.id.tvLeftBattery).apply {
                    setTextColor(color)
                }
                rootView.findViewById<TextView>(R.id.tvRightBattery).apply {
                    setTextColor(color)
                }
                rootView.findViewById<TextView>(R.id.tvCaseBattery).apply {
                    setTextColor(color)
                }

                rootView.findViewById<TextView>(R.id.tvName).apply {
                    setTextColor(Color.WHITE)
                }
            }

            // Mirrors the Xiao branch step by step, with the taikongren image, battery and charge
            // resources.
            AirpodsStyleEnum.Taikongren -> {
                rootView.findViewById<ImageView>(R.id.ivLeft).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_l)
                }
                rootView.findViewById<ImageView>(R.id.ivRight).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_r)
                }
                rootView.findViewById<ImageView>(R.id.ivCase).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_case)
                }

                rootView.findViewById<ImageView>(R.id.ivLeftBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                }
                rootView.findViewById<ImageView>(R.id.ivRightBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                }
                rootView.findViewById<ImageView>(R.id.ivCaseBattery).apply {
                    setImageResource(R.drawable.bg_airpods_style_taikongren_battery)
                }

                rootView.findViewById<ImageView>(R.id.ivLeftCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                }
                rootView.findViewById<ImageView>(R.id.ivRightCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                }
                rootView.findViewById<ImageView>(R.id.ivCaseCharge).apply {
                    setImageResource(R.mipmap.ic_airpods_style_taikongren_battery_charge)
                }

                val color = Color.parseColor(TextCodec.decode(""))
                rootView.findViewById<TextView>(R.id.tvLeftBattery).apply {
                    setTextColor(color)
                }
                rootView.findViewById<TextView>(R.id.tvRightBattery).apply {
                    setTextColor(color)
                }
                rootView.findViewById<TextView>(R.id.tvCaseBattery).apply {
                    setTextColor(color)
                }

                rootView.findViewById<TextView>(R.id.tvName).apply {
                    setTextColor(Color.WHITE)
                }
            }
        }
        // Assigned last, so setBattery and setName find the new root only after its resources are
        // set.
        this.rootView = rootView
    }

    /**
     * Points image lookups at a folder built from the style's resName before attaching the
     * composition. Progress is then reset to 0, so every restyle plays the animation from the
     * start.
     */
    private fun applyComposition(animationView: LottieAnimationView, style: AirpodsStyleEnum, composition: LottieComposition) {
        animationView.imageAssetsFolder = TextCodec.decode("") + style.resName + TextCodec.decode("")
        animationView.setComposition(composition)
        animationView.setProgress(0f)
        animationView.playAnimation()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Misses are not stored, because the non-local return null skips getOrPut's insert. setStyle's
     * removeAllViews leaves stored entries in place; only clearViewCache removes them.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }
}
