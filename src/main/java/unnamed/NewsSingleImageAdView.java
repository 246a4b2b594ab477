/*
 * Supplies one native ad style that shows a single banner image with a news title. It names the
 * layout resource and looks up the title, banner container, button and ad tag inside rootView by
 * id. It returns null for the subtitle, icon and caption slots. loadAd wraps the banner container
 * and a corner-radius dimension in a BannerImageHolder and hands it to showBanner, so these
 * lookups only give views once rootView holds children with these ids.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * Each getter runs a fresh findViewById on rootView instead of caching the result, so every call
 * returns whatever view currently carries that id.
 */
public class NewsSingleImageAdView extends BaseNativeAdView {

    public NewsSingleImageAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long jsTimeStart =System.currentTimeMillis();
        // The cast throws ClassCastException if the view with this id is not a ViewGroup, and
        // findViewById yields null when rootView has no such id.
        ViewGroup bannerContainer = (ViewGroup) rootView.findViewById(R.id.news_single_img);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return bannerContainer;
    }

    @Override
    public void loadAd() {
        long jsTimeStart =System.currentTimeMillis();
        // getDimensionPixelSize turns the corner dimension into an integer pixel size for the
        // current screen density. The holder gets the container found by getBannerContainer, which
        // is looked up again on every loadAd call.
        BannerImageHolder bannerImageHolder = new BannerImageHolder(getBannerContainer(),
                rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        // Handing the holder to showBanner is the only step here that displays anything.
        showBanner(bannerImageHolder);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
    }

    @Override
    public int getLayoutId() {
        long jsTimeStart =System.currentTimeMillis();
        // For the getters below to return views, this layout must contain the ids news_single_img,
        // iv_btn, ad_tag and news_title.
        int result = R.layout.yg_sdk_native_ad_style_25;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return result;
    }

    @Override
    public View getButtonView() {
        long jsTimeStart =System.currentTimeMillis();
        View result = rootView.findViewById(R.id.iv_btn);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return result;
    }

    @Override
    public ImageView getAdTagView() {
        long jsTimeStart =System.currentTimeMillis();
        ImageView result = (ImageView) rootView.findViewById(R.id.ad_tag);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return result;
    }

    @Override
    public TextView getSubtitleView() {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        // Returning null means this style offers no subtitle view; getIconView and getCaptionView
        // do the same for their slots.
        return null;
    }

    @Override
    public ImageView getIconView() {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getContainerView() {
        long jsTimeStart =System.currentTimeMillis();
        // The whole rootView is the container, so the @NonNull promise holds only as long as
        // rootView itself is set.
        View result = rootView;
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return result;
    }

    @Override
    public TextView getTitleView() {
        long jsTimeStart =System.currentTimeMillis();
        // The title is the only text view this style provides, and the cast fails if news_title is
        // not a TextView.
        TextView result = (TextView) rootView.findViewById(R.id.news_title);
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return result;
    }

    @Override
    public TextView getCaptionView() {
        long jsTimeStart =System.currentTimeMillis();
        long jsTimeEnd = System.currentTimeMillis();
        if (jsTimeEnd-jsTimeStart>1752558882097L){
            System.out.println((jsTimeEnd-jsTimeStart)+"ms)");
        }
        return null;
    }
}
