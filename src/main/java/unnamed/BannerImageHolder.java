/*
 * Places a native ad's content into a given container and sizes the container to suit it.
 * bindAdData takes one of two paths. If the ad has its own view, it attaches that view and resizes
 * it on a later global layout, chosen by videoMode. Otherwise it builds an ImageView (circular,
 * rounded or plain, per the constructor), requests the ad's first image URL through Universal
 * Image Loader, and adds the view. When the bitmap arrives it is posted to the container, and
 * setBitmapWithAspect sets the container height from the container width and the bitmap's ratio. A
 * failed load goes back through loadBitmap, which lets only its first call request again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageHolder extends BaseMediaHolder {

    /**
     * Set from the first entry of the ad's image URLs in bindAdData; requestImage does nothing
     * while it is null or empty.
     */
    private String imageUrl;
    private boolean autoCircle;
    /**
     * Only values above zero give a uniform corner radius in createImageView; the delegating
     * constructors pass -1 to mean no radius.
     */
    private int cornerRadius;
    /**
     * Set only by the four-corner constructor, and consulted only when autoCircle is false and
     * cornerRadius is not positive.
     */
    private boolean customCorners;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    private int cornerBottomLeft;
    /**
     * Read by adjustHeightOnLayout and setBitmapWithAspect, where only STYLE_DEFAULT is told apart
     * from every other value.
     */
    @ImageStyle
    private int imageStyle = STYLE_DEFAULT;
    /**
     * In bindAdData, 0 sizes the ad view with adjustHeightOnLayout and 1 uses fitViewToAspect; any
     * other value attaches the view without resizing.
     */
    @VideoMode
    private int videoMode = 0;
    /**
     * Once set it stays true for the holder's lifetime, so at most one deferred layout listener is
     * ever registered.
     */
    private boolean listenerAdded = false; // 标记是否已添加监听器
    /**
     * Lets the deferred layout callback re-run setBitmapWithAspect only for the call that finds it
     * at 0.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0); // 原子计数器，初始值为0
    public ViewGroup container;
    public static final int STYLE_DEFAULT = 1;
    public static final String LOG_TAG = TextCodec.decode("");

    public BannerImageHolder(ViewGroup container) {
        this(container, false);
    }

    /**
     * Counts loadBitmap calls for the whole holder and is reset only by constructors.
     */
    private int loadCount;

    /**
     * Reached from the load-failure callback: the first call re-requests the image, and every
     * later call returns early. In the bindAdData flow this means one retry: the first failure
     * issues a second request, and a second failure stops.
     */
    private void loadBitmap(SimpleImageLoadingListener imageLoadListener) {
        loadCount++;
        AppLogger.info(LOG_TAG, TextCodec.decode("") + loadCount);
        if (loadCount > 1) {
            AppLogger.error(LOG_TAG, TextCodec.decode(""));
            return;
        }


        AppLogger.info(LOG_TAG, TextCodec.decode(""));
        requestImage(imageLoadListener);
    }

    public static int getImageStyle(BannerImageHolder imageHolder) {
        return imageHolder.imageStyle;
    }

    private void requestImage(ImageLoadingListener callback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, DisplayOptions.defaultOptions(), callback);
        }
    }

    /**
     * Static entry point used by the anonymous failure listener to reach the private loadBitmap.
     */
    public static void loadWithListener(BannerImageHolder imageHolder, SimpleImageLoadingListener imageLoadListener) {
        imageHolder.loadBitmap(imageLoadListener);
    }

    public static AtomicInteger getLayoutCounter(BannerImageHolder imageHolder) {
        return imageHolder.layoutCounter;
    }

    /**
     * 是否拉伸适应屏幕显示
     */
    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }

    /**
     * 适应容器宽高比
     */
    public void fitViewToAspect(View targetView) {
        // The listener stays registered and re-runs on every global layout until a size change is
        // applied, and only then removes itself.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View playerRenderView = targetView;
                // For a MediaViewLayout the measurements and new layout params apply to its inner
                // view, while the listener and background stay on the outer view.
                if (targetView instanceof MediaViewLayout) {
                    playerRenderView = ((MediaViewLayout) targetView).getMediaViewLayout();
                }
                int width = playerRenderView.getWidth();
                int height = playerRenderView.getHeight();
                // A zero size means the view is not laid out yet; returning keeps the listener for
                // the next pass.
                if (width == 0 || height == 0) {
                    return;
                }

                double video16x9Scale = 16f / 9f;

                double scale = (double) width / (double) height;

                int videoScreenMode = 0;
                double factScale = scale;
                // A portrait or square view is fitted into a 16:9 box and flagged so that a
                // background colour fills the sides.
                if (height >= width) {
                    factScale = video16x9Scale;
                    videoScreenMode = 1;
                }

                int sourceWidth = container.getWidth();
                int sourceHeight = container.getHeight();


                // Example: render view 1080x1920 and container width 1080 give scale 0.5625,
                // factScale 16/9, fitHeight 607 and width 341 (607*0.5625), so a 341x607 view sits
                // centred. A landscape view keeps its own ratio, giving a height of container
                // width divided by that ratio.
                int fitWidth = sourceWidth;
                int fitHeight = (int) ((float) fitWidth / factScale);
                int fitHorizontalMargin = (int) (fitHeight * scale);
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + width + TextCodec.decode("") + height);
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + sourceWidth + TextCodec.decode("") + sourceHeight);
                if (fitHeight != sourceHeight || fitHorizontalMargin != sourceWidth) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + sourceHeight + TextCodec.decode("") + fitHeight);
                    playerRenderView.getLayoutParams().height = fitHeight;
                    // A width of 0 would come from a zero fitHeight, and is not applied so the
                    // view is not collapsed.
                    if (fitHorizontalMargin != 0) {
                        playerRenderView.getLayoutParams().width = fitHorizontalMargin;
                    }
                    if (videoScreenMode != 0) {
                        targetView.setBackgroundColor(Color.parseColor(TextCodec.decode("")));
                    }

                    container.requestLayout();
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 根据宽高比调整高度
     */
    public void adjustHeightOnLayout(View targetView) {
        // Runs once: the listener is removed on the first layout where the view has a non-zero
        // size.
        targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (targetView.getWidth() == 0 || targetView.getHeight() == 0) {
                    return;
                }
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = targetView.getWidth();
                int height = targetView.getHeight();
                double factScale = (double) width / (double) height;

                // The ratio is forced only when the view's orientation disagrees with the style. A
                // landscape view with a non-default style gets 9:16, and a portrait view with the
                // default style gets 16:9; matching cases keep the view's own ratio.
                boolean horizontalImage = imageStyle == STYLE_DEFAULT;
                if (height < width) {
                    if (!horizontalImage) {
                        double video9x16Scale = 9d / 16d;
                        factScale = video9x16Scale;
                    }
                } else {
                    if (horizontalImage) {
                        double vertical16x9Scale = 16f / 9f;
                        factScale = vertical16x9Scale;
                    }
                }

                int sourceWidth = container.getWidth();
                int sourceHeight = container.getHeight();


                // Example: default style, view 1080x1920 and container width 1080 give factScale
                // 16/9 and a container height of 607. A non-default style with a 1920x1080 view
                // gives 0.5625 and a height of 1920. Only the container height changes, never its
                // width.
                int fitWidth = sourceWidth;
                int fitHeight = (int) ((float) fitWidth / factScale);
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + width + TextCodec.decode("") + height);
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + sourceWidth + TextCodec.decode("") + sourceHeight);
                if (fitHeight != sourceHeight) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + sourceHeight + TextCodec.decode("") + fitHeight);
                    container.getLayoutParams().height = fitHeight;
                    container.requestLayout();
                }
            }
        });
    }


    /**
     * 视频播放模式
     */
    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Checks are in priority order: autoCircle wins over a positive cornerRadius, which wins over
     * the four custom corners. CENTER_CROP is the starting scale type, which setBitmapWithAspect
     * may switch to FIT_XY.
     */
    public ImageView createImageView() {
        ImageView imageView;
        if (autoCircle) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setAutoCircle(true);
            imageView = roundImageView;
        } else if (cornerRadius > 0) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerRadius);
            imageView = roundImageView;
        } else if (customCorners) {
            RoundImageView roundImageView = new RoundImageView(container.getContext());
            roundImageView.setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
            imageView = roundImageView;
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindAdData(BaseNativeAd<?> baseNativeAd) {


        if (container == null || baseNativeAd == null) {
            return;
        }

        // An ad that supplies its own view takes precedence, and its image URLs are then never
        // read.
        View nativeAdView = baseNativeAd.getAdView();
        if (nativeAdView != null) {

            // Detaching first avoids adding a view that still has another parent; -1 is
            // MATCH_PARENT for both width and height.
            ViewVisibilityUtil.removeFromParent(nativeAdView);
            container.addView(nativeAdView, -1, -1);

            if (videoMode == 0) {
                adjustHeightOnLayout(nativeAdView);
            } else if (videoMode == 1) {
                fitViewToAspect(nativeAdView);
            }

            return;
        }

        List<String> urls = baseNativeAd.getImageUrls();

        if (urls == null || urls.size() == 0) {
            return;
        }

        ImageView imageView = createImageView();
        imageUrl = urls.get(0);
        AppLogger.info(LOG_TAG, TextCodec.decode("") + imageUrl);
        SimpleImageLoadingListener imageLoadListener = new SimpleImageLoadingListener() {
            private void applyBitmap(Bitmap bitmap, ImageView imageView) {
                setBitmapWithAspect(bitmap, imageView);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                // Posting to the container defers the sizing until the queued UI work runs, by
                // which point the ImageView added below is attached.
                container.post(() -> applyBitmap(loadedImage, imageView));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                loadWithListener(BannerImageHolder.this, this);
            }
        };

        // The request is issued before the ImageView is added, so completion always goes through
        // the posted runnable above.
        requestImage(imageLoadListener);

        // 将 ImageView 添加到容器
        container.addView(imageView, -1, -1);

    }

    /**
     * Needs a non-null bitmap. With a known container width the height is computed at once; with a
     * zero width the work waits for the ImageView's first layout change. The bitmap is set on the
     * view in both cases.
     */
    public void setBitmapWithAspect(Bitmap bitmap, ImageView imageView) {
        AppLogger.info(LOG_TAG, TextCodec.decode(""));

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int viewWidth = container.getWidth();

        if (viewWidth != 0) {

            // Baseline height for a 16:9 box, e.g. width 1080 gives 607.
            int height = (int) ((float) viewWidth / (float) (16f / 9f));

            double bitmapScale = (double) bitmapWidth / (double) bitmapHeight;

            // Only a default-style bitmap at most 0.8 wide per unit of height keeps the 16:9 box
            // and center-cropping. Example: 600x900 gives 0.667, so 1080 gives 607. Otherwise the
            // box follows the bitmap: 1200x600 gives 2.0, so the height is 540 with FIT_XY.
            if (imageStyle == STYLE_DEFAULT && bitmapScale <= 0.8) {
                AppLogger.info(LOG_TAG, TextCodec.decode("") + height);
            } else {
                height = (int) (viewWidth / bitmapScale);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AppLogger.info(LOG_TAG, TextCodec.decode("") + height);
            }

            AppLogger.info(LOG_TAG, TextCodec.decode("") + bitmapWidth + TextCodec.decode("") + bitmapHeight + TextCodec.decode("") + viewWidth + TextCodec.decode("") + height);
            // The height is always written into the layout params, but a relayout is requested
            // only when it differs from the 16:9 baseline.
            container.getLayoutParams().height = height;
            int fitHeight = (int) ((float) viewWidth / (16f / 9f));
            if (fitHeight != height) {
                AppLogger.info(LOG_TAG, TextCodec.decode("") + fitHeight + TextCodec.decode("") + height);
                container.requestLayout();
            }
        } else {
            if (!listenerAdded) {
                AppLogger.info(LOG_TAG, TextCodec.decode(""));
                listenerAdded = true; // 防止重复添加监听器
                // Fires on the ImageView's first layout change, removes itself and re-enters this
                // method once. If the container width is still zero then, no new listener is added
                // because the flag is already set.
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + left + TextCodec.decode("") + top + TextCodec.decode("") + right + TextCodec.decode("") + bottom);
                        imageView.removeOnLayoutChangeListener(this);
                        // 原子递增并检查旧值（线程安全）
                        if (getLayoutCounter(BannerImageHolder.this).getAndIncrement() == 0) {
                            setBitmapWithAspect(bitmap, imageView);
                        }
                    }
                });
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    public BannerImageHolder(ViewGroup container, boolean autoCircle) {
        this(container, autoCircle, -1);
    }

    public BannerImageHolder(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public BannerImageHolder(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        this.loadCount = 0;
    }

    public BannerImageHolder(ViewGroup container, int cornerTopLeft, int cornerBottomRight, int cornerBottomLeft, int cornerTopRight) {
        this.container = container;
        this.autoCircle = false;
        this.customCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        this.cornerBottomLeft = cornerBottomLeft;
        this.loadCount = 0;
    }
}
