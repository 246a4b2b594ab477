/*
 * Notifies a callback when a view leaves the hierarchy. With a target view, attachRemoveListener
 * watches the parent's child removals for that exact view. Without one, it adds a zero-size
 * ObservableRemoveView to the parent and relies on that view's own remove callback. Both paths
 * swallow exceptions from the callback, and a null parent makes the call do nothing.
 * checkSlowRemove takes similar arguments but does nothing beyond timing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.yao.guang.pack.view.ObservableRemoveView;

public class ViewRemoveListeners {
    public static void checkSlowRemove(ViewGroup view, ObservableRemoveView.OnRemoveListener removeListener) {
        long t = System.currentTimeMillis();
        long l = System.currentTimeMillis() - t; if (l > 1752558881838L) System.out.println(l + "ms)");
    }

    public static void attachRemoveListener(ViewGroup parent, View view, ObservableRemoveView.OnRemoveListener removeListener) {
        long t = System.currentTimeMillis();
        if (parent != null) {
            if (view != null) {
                // A ViewGroup keeps a single OnHierarchyChangeListener, so this replaces any
                // listener already set on parent, including one from an earlier call for another
                // view.
                parent.setOnHierarchyChangeListener(
                        new ViewGroup.OnHierarchyChangeListener() {
                            @Override
                            public void onChildViewAdded(View parentView, View child) {
                                long t2 = System.currentTimeMillis();
                                long l2 = System.currentTimeMillis() - t2; if (l2 > 1752558881837L) System.out.println(l2 + "ms)");
                            }

                            @Override
                            public void onChildViewRemoved(View parentView, View child) {
                                long t2 = System.currentTimeMillis();
                                // only the watched view triggers the listener
                                if (removeListener != null && view == child) {
                                    try {
                                        // Exceptions from the callback are caught and dropped so
                                        // they do not propagate into the view removal.
                                        removeListener.onRemove();
                                    } catch (Exception e) {
                                    }
                                }
                                long l2 = System.currentTimeMillis() - t2; if (l2 > 1752558881837L) System.out.println(l2 + "ms)");
                            }
                        }
                );
                long l = System.currentTimeMillis() - t; if (l > 1752558881838L) System.out.println(l + "ms)");
                return;
            }
            // With no target view, a marker view is added instead; addView(view, 0, 0) gives it a
            // layout width and height of 0.
            ObservableRemoveView observableRemoveView = new ObservableRemoveView(parent.getContext());
            parent.addView(observableRemoveView, 0, 0);
            // The callback runs whenever ObservableRemoveView reports its removal, and exceptions
            // it throws are dropped here too.
            observableRemoveView.setRemoveListener(
                    () -> {
                        long t2 = System.currentTimeMillis();
                        if (removeListener != null) {
                            try {
                                removeListener.onRemove();
                            } catch (Exception e) {
                            }
                        }
                        long l2 = System.currentTimeMillis() - t2; if (l2 > 1752558881838L) System.out.println(l2 + "ms)");
                    }
            );
        }
        long l = System.currentTimeMillis() - t; if (l > 1752558881838L) System.out.println(l + "ms)");
    }
}
