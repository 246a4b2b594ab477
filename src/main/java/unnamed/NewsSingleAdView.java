/*
 * Supplies the views for a single-image news-style native ad layout when its base class asks for
 * them. Each getter finds a child of rootView by resource id in the layout named by getLayoutId,
 * so rootView must already be inflated from that layout before any getter runs. loadAd wraps the
 * banner container in a BannerImageHolder and passes it to showBanner. The image and subtitle
 * slots return null, and the summary slot reuses the info text view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsSingleAdView extends BaseNativeAdView
{

	/**
	 * loadAd places the banner image into the view found here, so the news_single_img id must
	 * exist in the layout.
	 */
	@Override
	public ViewGroup getBannerContainer() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return rootView.findViewById(R.id.news_single_img);
			
		}

	/**
	 * showBanner comes from the base class, since nothing else here declares it. It receives a
	 * holder built around whatever getBannerContainer finds at call time.
	 */
	@Override
	public void loadAd() {
		long start = System.currentTimeMillis();
		showBanner(new BannerImageHolder(getBannerContainer()));
long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
	}

	/**
	 * Every rootView lookup in this class depends on this layout holding the ids it searches for.
	 */
	@Override
	public int getLayoutId() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return R.layout.yg_sdk_native_ad_style_3;
			
		}

	@Override
	public View getCloseButton() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return rootView.findViewById(R.id.close_btn);
			
		}

	@Override
	public ImageView getAdTagView() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return rootView.findViewById(R.id.ad_tag);
			
		}

	@Override
	public TextView getInfoView() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return rootView.findViewById(R.id.news_info);
			
		}

	/**
	 * Returns null, so this layout offers no separate image view beside the banner container.
	 */
	@Override
	public ImageView getImageView() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return null;
			
		}

	/**
	 * The summary slot and the info slot resolve to the same news_info text view, so anything set
	 * on one shows in the other.
	 */
	@NonNull
	@Override
	public View getSummaryView() {
		long start = System.currentTimeMillis();
		TextView infoView = getInfoView();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
return infoView;
		}

	@Override
	public TextView getTitleView() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return rootView.findViewById(R.id.news_title);
			
		}

	/**
	 * Returns null, so this layout offers no subtitle view.
	 */
	@Override
	public TextView getSubtitleView() {
		long start = System.currentTimeMillis();
		long elapsed = System.currentTimeMillis() - start; if (elapsed > 1752558882099L) System.out.println(elapsed + "ms)");
		return null;
			
		}

	/**
	 * Passes context and container straight to the base class, which owns rootView.
	 */
	public NewsSingleAdView(Context context, ViewGroup container) {
		super(context, container);
	}
}
