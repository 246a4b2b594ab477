/*
 * Lets an implementer react to a LifecycleOwner's events by overriding no-op callbacks.
 * observeLifecycle adds a new annotation-based observer that forwards create, start, resume,
 * pause, stop and destroy to the matching method. Each call adds another observer, so calling it
 * twice for one owner delivers every event twice.
 */
package com.dalritro.pipi.wallpaper.detail.interfaces

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface BaseLifecycleReceiver {
    
    fun observeLifecycle(lifecycle: LifecycleOwner) {
        lifecycle.lifecycle.addObserver(object : LifecycleObserver {
            
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreateEvent() = onCreate()
            
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStartEvent() = onStart()
            
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumeEvent() = onResume()
            
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPauseEvent() = onPause()
            
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStopEvent() = onStop()
            
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroyEvent() = onDestroy()
        })
    }
    
    /**
     * Defaults are empty, so implementers override only the events they need.
     */
    fun onCreate() {}
    
    fun onStart() {}
    
    fun onResume() {}
    
    fun onPause() {}
    
    fun onStop() {}
    
    fun onDestroy() {}
}
