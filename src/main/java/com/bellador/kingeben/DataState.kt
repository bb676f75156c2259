/*
 * Sealed result type for async loads: failure, in progress, success with a scroll-up hint, or data
 * tagged as a Retrofit error.
 */
package com.bellador.kingeben

sealed class DataState<out R> {

    data class Error(val exception: Exception): DataState<Nothing>()
    object Loading : DataState<Nothing>()

    data class Success<T>(
        val data: T,
        val scrollUp : Boolean = false
    ): DataState<T>()

    data class RetrofitError<T>(
        val data: T
    ) : DataState<T>()

}
