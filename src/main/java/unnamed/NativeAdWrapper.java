/*
 * Wraps another BannerAd2 so that its ad views sit inside a NativeAdContainer from the com.qq.e
 * ads library. The constructor moves the delegate's container under a new NativeAdContainer. From
 * then on getAdContainer hands out that outer container, and every other interface method forwards
 * straight to the delegate. Each method times its own body with System.currentTimeMillis and
 * prints the elapsed milliseconds only when the difference exceeds a fixed long constant.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 原生广告容器
 */
public class NativeAdWrapper implements BannerAd2 {

    /**
     * Receives every forwarded call; after construction, getAdContainer is the one interface
     * method that does not reach it.
     */
    public final BannerAd2 delegate;

    /**
     * Built once in the constructor from the context of the delegate's container, and holds that
     * container as its child for the wrapper's whole life.
     */
    public final NativeAdContainer adContainer;

    public NativeAdWrapper(BannerAd2 delegate) {
        this.delegate = delegate;
        // Read only here, so if the delegate later returns a different container, the wrapper
        // keeps nesting this one.
        ViewGroup realParent = delegate.getAdContainer();
        this.adContainer = new NativeAdContainer(realParent.getContext());
        // Detaching first is required because Android throws IllegalStateException when a view
        // that still has a parent is added elsewhere; a container with no parent is simply nested
        // without touching any hierarchy.
        if(realParent.getParent()!=null){
            ViewGroup parent = (ViewGroup) realParent.getParent();
            parent.removeView(realParent);
            // addView without an index puts the wrapper at the end of the parent's children with
            // default layout parameters, not at the removed view's index or with its parameters.
            parent.addView(this.adContainer);
        }
        // After this step the delegate's container is a descendant of adContainer, so views the
        // delegate returns lie inside the wrapper.
        this.adContainer.addView(realParent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        ViewGroup returnVal = delegate.getBannerContainer();
        long end = System.currentTimeMillis();
        // The difference is printed only above this constant; the other methods use the same
        // check, a few with a constant one lower.
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }

    @Override
    public Context getContext() {
        long start = System.currentTimeMillis();
        // Forwarded to the delegate rather than read from adContainer, whose context came from
        // realParent.getContext() and need not be the same object.
        Context returnVal = delegate.getContext();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> data) {
        long start = System.currentTimeMillis();
        delegate.setNativeDate(data);
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
    }

    @Override
    public void setVisible(boolean visible) {
        long start = System.currentTimeMillis();
        delegate.setVisible(visible);
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
    }

    // BannerAd2 方法
    @Override
    public <T extends ViewGroup>T getAdContainer() {
        long start = System.currentTimeMillis();
        // Returns the wrapper's own container, not the delegate's, which is now its child.
        NativeAdContainer returnVal = this.adContainer;
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        // The cast to T is unchecked, so a caller that assigns the result to a type
        // NativeAdContainer does not extend fails with ClassCastException at its own assignment.
        return (T) returnVal;
    }
    // BannerAd2 方法
    @Override
    public View getLogoView() {
        long start = System.currentTimeMillis();
        View returnVal = delegate.getLogoView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    public View getIconView() {
        long start = System.currentTimeMillis();
        View returnVal = delegate.getIconView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873282L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    public ImageView getAdImage(){
        long start = System.currentTimeMillis();
        ImageView returnVal = delegate.getAdImage();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    public TextView getTitleView(){
        long start = System.currentTimeMillis();
        TextView returnVal = delegate.getTitleView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873282L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    public View getCloseView(){
        long start = System.currentTimeMillis();
        View returnVal = delegate.getCloseView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    @NonNull
    public View getAdView(){
        long start = System.currentTimeMillis();
        View returnVal = delegate.getAdView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
    // BannerAd2 方法
    @Override
    public void setAutoPlay(boolean autoPlay) {
        long start = System.currentTimeMillis();
        delegate.setAutoPlay(autoPlay);
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long start = System.currentTimeMillis();
        TextView returnVal = delegate.getDescView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }

    @Override
    public View getButtonView() {
        long start = System.currentTimeMillis();
        View returnVal = delegate.getButtonView();
        long end = System.currentTimeMillis();
        if(end-start>1752558873282L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }

    // BannerAd2 方法
    @Override
    public void setButtonVisible(boolean visible){
        long start = System.currentTimeMillis();
        delegate.setButtonVisible(visible);
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
    }

    @Override
    public int getIndex() {
        long start = System.currentTimeMillis();
        int returnVal = delegate.getIndex();
        long end = System.currentTimeMillis();
        if(end-start>1752558873283L){
            System.out.println((end-start) + "ms)");
        }
        return returnVal;
    }
}
