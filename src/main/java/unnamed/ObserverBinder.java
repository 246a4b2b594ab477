/*
 * Attaches LifecycleObservers to an Activity and detaches them again. bindObserver picks a
 * LifecycleBinder by the kind of activity, registers the observer through it and returns it. A
 * FragmentActivity uses its own lifecycle. Any other Activity gets a UI-less LifecycleFragment,
 * added to the framework FragmentManager under a fixed tag, and the observer is registered on that
 * fragment's lifecycle. Callers keep the returned binder and pass it to attachObserver, which
 * removes the observer through that same binder.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yao.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.yao.guang.adcore.ad.lifecycle.LifecycleFragment;

/**
 * 把生命周期观察者绑定到 Activity 的工具。
 * FragmentActivity 直接使用自身的生命周期，其他 Activity 借助一个无界面的 LifecycleFragment。
 */
public class ObserverBinder {
    // 绑定生命周期到Activity
    public static LifecycleBinder bindObserver(Activity activity, LifecycleObserver observer) {
        long start = System.currentTimeMillis();
        LifecycleBinder binder;
        // FragmentActivity is tested first because it is also an Activity. Without this test it
        // would take the fragment-based path.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            binder = new FragmentActivityBinder(fragmentActivity);
        } else {
            binder = new ActivityBinder(activity);
        }
        binder.addObserver2(observer);
        long duration = System.currentTimeMillis() - start;if(duration>1752558881929L)System.out.println(duration + "");
        return binder;
    }

    // 解绑生命周期
    public static void attachObserver(
            LifecycleBinder binder, final LifecycleObserver observer) {
        long start = System.currentTimeMillis();
        // A null binder is ignored, so detaching before any binding is a no-op.
        if (binder != null) {
            binder.removeObserver2(observer);
        }
        long duration = System.currentTimeMillis() - start;if(duration>1752558881929L)System.out.println(duration + "");
    }

    public static final class ActivityBinder implements LifecycleBinder {
        /**
         * Both adding and removing look up the fragment by this one tag. That shared tag is how
         * removal finds the fragment that adding created.
         */
        private static final String fragmentTag = TextCodec.decode("");
        private final Activity activity;

        public ActivityBinder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            long start = System.currentTimeMillis();
            // If no fragment was ever added under the tag, there is nothing to remove from.
            Object obj = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            if (obj != null) {
                ((LifecycleOwner) obj).getLifecycle().removeObserver(observer);
            }
            long duration = System.currentTimeMillis() - start;if(duration>1752558881928L)System.out.println(duration + "");
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            long start = System.currentTimeMillis();
            // The transaction is begun up front, but it is committed only when a new fragment has
            // to be created. An existing tagged fragment is reused, so all observers share one
            // lifecycle.
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            Object fragmentObj = activity.getFragmentManager().findFragmentByTag(fragmentTag);

            if (null == fragmentObj) {
                fragmentObj = new LifecycleFragment();
                fragmentTransaction.add(
                        (Fragment) fragmentObj, fragmentTag);
                // commitAllowingStateLoss lets the add go ahead even after the activity has saved
                // its state, where a plain commit would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }
            Lifecycle lifecycle = ((LifecycleOwner) fragmentObj).getLifecycle();

            // An AutoUnregisterLifeObserver is handed the fragment's lifecycle before it is
            // registered on that lifecycle.
            if (observer instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) observer).bindLifecycle(lifecycle);
            }
            lifecycle.addObserver(observer);
            long duration = System.currentTimeMillis() - start;if(duration>1752558881928L)System.out.println(duration + "");
        }
    }

    public static final class FragmentActivityBinder implements LifecycleBinder {
        private final FragmentActivity activity;

        public FragmentActivityBinder(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            long start = System.currentTimeMillis();
            // Removal uses the same activity lifecycle that addObserver2 registered on.
            activity.getLifecycle().removeObserver(observer);
            long duration = System.currentTimeMillis() - start;if(duration>1752558881928L)System.out.println(duration + "");
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            long start = System.currentTimeMillis();
            activity.getLifecycle().addObserver(observer);
            long duration = System.currentTimeMillis() - start;if(duration>1752558881928L)System.out.println(duration + "");
        }
    }

    /**
     * These two methods are implemented by both binders, which lets bindObserver and
     * attachObserver work without knowing which kind of activity is behind the binder.
     */
    public interface LifecycleBinder {
        void removeObserver2(LifecycleObserver observer);

        void addObserver2(LifecycleObserver observer);
    }
}
