package com.vivo.familycare.local.utils;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Sets a LiveData's value from any thread: at once on the main thread, else posted.
 */
public final class LiveDataUtils {
    private LiveDataUtils() {
    }

    public static <T> void setValueSafely(MutableLiveData<T> liveData, T value) {
        if (liveData == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
