package com.bellador.kingeben.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MoneyViewModel : ViewModel() {
    /**
     * Starts false and is exposed as MutableLiveData, so observers can also set it.
     */
    private val _isPaymentSuccessful = MutableLiveData(false)
    val isPaymentSuccessful: MutableLiveData<Boolean>
        get() = _isPaymentSuccessful
}
