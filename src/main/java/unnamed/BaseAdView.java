/*
 * Abstract native-ad base whose bindAdView only measures elapsed time and touches neither view, so
 * a subclass gets a binding that does nothing unless it overrides it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseAdView<T> extends BaseNativeAd<T> {

    /**
     * Passes the wrapped object and the optional listener unchanged to BaseNativeAd.
     */
    public BaseAdView(T object, @Nullable AdListener2 adListener2) {
        super(object, adListener2);
    }

    @Override
    public void bindAdView(@NonNull ViewGroup parentView, @NonNull View targetView) {
        long startTime = System.currentTimeMillis();


        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558881922L) {
            System.out.println(cost + "ms)");
        }
    }

}
