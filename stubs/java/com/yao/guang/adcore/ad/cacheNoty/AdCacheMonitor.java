// Stand-in for com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Keeps the listeners the app registers for its ad cache; the ad stand-ins load nothing, so none is ever told.
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.CacheListener;

public class AdCacheMonitor {
    private static final List<CacheListener> listeners = new ArrayList<>();
    private static final List<ApiCallbacks.SuccessListener<?>> codeListeners = new ArrayList<>();

    public static void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    /** Kept while the owner lives (no owner: for the process). */
    public static void observe(LifecycleOwner owner, CacheListener listener) {
        listeners.add(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    listeners.remove(listener);
                }
            });
        }
    }

    public static void addCodeListener(int code, ApiCallbacks.SuccessListener<?> listener) {
        codeListeners.add(listener);
    }
}
