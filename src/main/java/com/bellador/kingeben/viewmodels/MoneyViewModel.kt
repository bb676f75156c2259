/*
 * Holds a payment-success flag, false until set, for screens to observe.
 */
package com.bellador.kingeben.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MoneyViewModel : ViewModel() {
    private val _isPaymentSuccessful = MutableLiveData(false)
    /**
     * Returns the mutable object itself, so callers can set the flag too.
     */
    fun isPaymentSuccessful(): MutableLiveData<Boolean> {
        return _isPaymentSuccessful
    }
}
