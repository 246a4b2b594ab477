/*
 * Renders an interaction-style ad from one layout. The overrides hand the base renderer the views
 * it fills by role, and loadAd passes the media area to a binder. The binder shows the ad's images
 * in one of two ways. With more than one image URL it builds a horizontal strip of up to three
 * thumbnails; otherwise a BannerImageHolder places one image in the big-image container.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yao.guang.R;

import java.util.List;

public class NaiveInteractionStyle1View extends BannerAdRenderer {
    public NaiveInteractionStyle1View(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.naive_interction_bigimg_iv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_1;
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.naive_interction_title_tv);
    }

    /**
     * Not an override, so only callers that hold this concrete type can reach the countdown text.
     */
    public TextView getCountdownView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getTitleImageContainer() {
        return rootView.findViewById(R.id.interction_title_img);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.naive_interction_subTitle_tv);
    }

    @Override
    public TextView getButton() {
        return rootView.findViewById(R.id.naive_interction_ad_click_btn);
    }

    @Override
    public void loadAd() {
        // The cast needs the view with this id to be a LinearLayout, otherwise a
        // ClassCastException is thrown while loading.
        showBanner(new ImageStripBinder(getBannerContainer(), (LinearLayout)rootView.findViewById(R.id.naive_interction_little_img_container)));
    }

    /**
     * Fills the media views for one ad, holding both target containers and one shared set of image
     * options across calls.
     */
    public static class ImageStripBinder extends BaseMediaHolder {
        private ViewGroup bannerContainer;
        private DisplayImageOptions imageOptions = DisplayImageOptions.createSimple();
        private LinearLayout imageContainer;
        /**
         * Caps the thumbnails: with five URLs only the first three are considered.
         */
        private static final int MAX_IMAGE_COUNT = 3;

        public ImageStripBinder(ViewGroup bannerImg, LinearLayout imageContainer) {
            this.bannerContainer = bannerImg;
            this.imageContainer = imageContainer;
        }

        @Override
        public void bindAdData(BaseNativeAd<?> ad) {
            // A null ad leaves both containers untouched. A null, empty or one-element URL list
            // takes the single-image path, so a strip is built only for two or more URLs.
            if (ad != null) {
                List<String> mediaList = ad.getImageUrls();
                if (mediaList != null && mediaList.size() > 1) {
                    bindImageList(ad);
                } else {
                    bindSingleImage(ad);
                }
            }
        }

        private void bindSingleImage(BaseNativeAd<?> ad) {
            BannerImageHolder imageHolder = new BannerImageHolder(bannerContainer);
            imageHolder.setImageStyle(1);
            imageHolder.bindAdData(ad);
            // Only this container is made visible on this path; the strip container keeps whatever
            // visibility it had.
            ViewVisibilityUtil.showView(bannerContainer);
        }

        private void bindImageList(BaseNativeAd<?> ad) {
            // Without a strip container nothing is shown, not even a single image.
            if (imageContainer == null) {
                return;
            }
            // Clears earlier thumbnails so that binding again does not stack extra views.
            imageContainer.removeAllViews();
            List<String> mediaList = ad.getImageUrls();
            int size = Math.min(mediaList.size(), MAX_IMAGE_COUNT);
            for (int i = 0; i < size; i++) {
                String image = mediaList.get(i);
                // Empty URLs are skipped with no placeholder, so URLs a, empty, c give two
                // thumbnails, a and c.
                if (!TextUtils.isEmpty(image)) {
                    ImageView imageView = new ImageView(imageContainer.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(
                            imageContainer.getContext().getResources().getColor(R.color.yg_sdk_naive_interction_ad_img_bg)
                    );
                    // Added before its params are edited, because addView without params lets
                    // LinearLayout create LinearLayout.LayoutParams, which makes the cast below
                    // valid.
                    imageContainer.addView(imageView);
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lp;
                    lp2.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Each thumbnail is 104dp wide and fills the height, with a 2.5dp left margin
                    // and a 2dp right margin.
                    lp2.width = DensityUtil.dp(104.0f);
                    lp2.setMargins(DensityUtil.dp(2.5f), 0, DensityUtil.dp(2.0f), 0);
                    imageView.setLayoutParams(lp2);
                    ImageLoader.getInstance().displayImage(image, imageView, imageOptions);
                }
            }
            // Shown even when every URL was empty and no thumbnail was added.
            ViewVisibilityUtil.showView(imageContainer);
        }
    }
}
