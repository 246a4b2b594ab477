/*
 * Adds a LiveData operator that always forwards the first value and afterwards forwards a value
 * only when it differs from the last one forwarded.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T : Any?> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val result = MediatorLiveData<T>()
    result.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastValue: T? = null

        override fun onChanged(value: T) {
            if (!initialized) {
                initialized = true
                lastValue = value
                // postValue hands delivery to the main thread, and several values posted before it
                // runs collapse into the last one.
                result.postValue(value)
            } else {
                // The comparison uses equals, so 5 followed by an equal 5 forwards once, while 5
                // followed by null forwards both.
                if ((value == null && lastValue != null) || value != lastValue) {
                    lastValue = value
                    result.postValue(value)
                }
            }
        }
    })
    return result
}
