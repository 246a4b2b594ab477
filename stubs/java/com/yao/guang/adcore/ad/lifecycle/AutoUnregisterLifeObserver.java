// Stand-in for com.yao.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
package com.yao.guang.adcore.ad.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public interface AutoUnregisterLifeObserver extends LifecycleObserver {
    void bindLifecycle(Lifecycle lifecycle);
}
