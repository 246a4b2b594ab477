/*
 * Renders a native ad in the draw-style video layout, handing the base view each child view it
 * finds by id in rootView. loadAd wraps the banner container in a BannerImageHolder with image
 * style 2 and passes it to showBanner. The call-to-action button gets a bottom-left-to-top-right
 * gradient with rounded corners and an optional text color. Both come from fields that the setters
 * change, and they apply only when getButton runs again. getMediaView and getImageView return
 * null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;
import com.yao.guang.pack.view.banner_render.ImageStyle;

public class DrawStyleBannerRender extends BaseNativeAdView {

    /**
     * Default two-stop button gradient; setGradientColors replaces it.
     */
    private int[] gradientColors = new int[]{0xFFF5454D, 0xFFC835F4};

    /**
     * Parsed once, at construction. getButton skips the value 0, so setTextColor(0) keeps the
     * layout's own color instead of making the text transparent.
     */
    private int textColor = Color.parseColor(TextCodec.decode(""));

    public DrawStyleBannerRender(Context context, @NonNull ViewGroup ariRender) {

        super(context, ariRender);
    }

    @Override
    public ViewGroup getBannerContainer() {

        long startTime = System.currentTimeMillis();
        // rootView comes from the base view; findViewById gives null if the layout lacks the id.
        ViewGroup bannerContainer = rootView.findViewById(R.id.ad_view_container);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }

        return bannerContainer;
    }

    @Override
    public void loadAd() {

        long startTime = System.currentTimeMillis();
        // The holder must get its image style before showBanner receives it.
        BannerImageHolder holder = new BannerImageHolder(getBannerContainer());
        holder.setImageStyle(getImageStyle());
        showBanner(holder);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public int getLayoutId() {

        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.yg_sdk_video_draw_style_layout;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return layoutId;
    }

    @Nullable
    @Override
    public View getMediaView() {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return null;
    }

    @Nullable
    @Override
    public ImageView getAdTagView() {

        long startTime = System.currentTimeMillis();
        ImageView adTagView = rootView.findViewById(R.id.ad_tag);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }

        return adTagView;
    }

    @Nullable
    @Override
    public ImageView getIconView() {

        long startTime = System.currentTimeMillis();
        ImageView adIconView = rootView.findViewById(R.id.ad_icon);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }

        return adIconView;
    }

    @Nullable
    @Override
    public TextView getTitleView() {

        long startTime = System.currentTimeMillis();
        TextView adTitleView = rootView.findViewById(R.id.ad_title);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return adTitleView;
    }


    /**
     * 设置广告按钮的渐变颜色
     */
    public void setGradientColors(int[] gradientColors) {

        long startTime = System.currentTimeMillis();
        // Two or more colors are stored by reference, so later edits to the caller's array change
        // the next button. One color is doubled, for example {C} becomes {C, C}, a solid fill.
        // Null or empty input keeps the previous colors.
        if (gradientColors != null && gradientColors.length > 1) {
            this.gradientColors = gradientColors;
        } else if (gradientColors != null && gradientColors.length == 1) {
            this.gradientColors = new int[]{gradientColors[0], gradientColors[0]};
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
    }

    public @ImageStyle
    int getImageStyle() {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        // Fixed at style 2 for this layout, whatever the ad data.
        return 2;
    }


    @Nullable
    @Override
    public ImageView getImageView() {

        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return null;
    }

    @NonNull
    @Override
    public View getClickView() {

        long startTime = System.currentTimeMillis();
        // Declared @NonNull, so the layout must contain R.id.click_view.
        View clickView = rootView.findViewById(R.id.click_view);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return clickView;
    }

    public void setTextColor(int textColor) {

        long startTime = System.currentTimeMillis();
        this.textColor = textColor;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
    }

    @Nullable
    @Override
    public TextView getDescView() {

        long startTime = System.currentTimeMillis();
        TextView adDescView = rootView.findViewById(R.id.ad_des);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return adDescView;
    }

    @Nullable
    @Override
    public TextView getButton() {

        long startTime = System.currentTimeMillis();
        TextView adButtonView = rootView.findViewById(R.id.ad_btn);
        // A new drawable is built on each call, so the current colors apply.
        if (gradientColors != null && gradientColors.length > 1) {
            GradientDrawable bannerCloseBtnBg =
                    new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
            bannerCloseBtnBg.setCornerRadius(DensityUtil.dp(22.0F));
            bannerCloseBtnBg.setShape(GradientDrawable.RECTANGLE);
            // The layout must contain R.id.ad_btn; otherwise adButtonView is null and this line
            // throws NullPointerException.
            adButtonView.setBackground(bannerCloseBtnBg);
        }
        // 0 means "not set" here, so the XML text color stays.
        if (textColor != 0) {
            adButtonView.setTextColor(textColor);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882102L) {
            System.out.println(duration + "");
        }
        return adButtonView;
    }
}
