package com.jf.scan.fullspeed.vm

import androidx.lifecycle.MutableLiveData

/**
 * Posts the value to this LiveData from any thread.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<T>.もへへぽへへ(value: Any?) {
    postValue(value as T)
}
