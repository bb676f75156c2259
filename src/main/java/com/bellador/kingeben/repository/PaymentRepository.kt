/*
 * Sends a MoMo charge through PaymentApi and returns the raw Retrofit Response, so callers must
 * check its success and body themselves.
 */
package com.bellador.kingeben.repository

import com.bellador.kingeben.api.PaymentApi
import com.bellador.kingeben.model.payment.MoMoCharge
import com.bellador.kingeben.model.payment.MoMoResponse
import javax.inject.Inject
import retrofit2.Response

class PaymentRepository @Inject constructor(
    private val paymentApi: PaymentApi
) {
    suspend fun makeMomoPayment(moMoCharge: MoMoCharge): Response<MoMoResponse> {
        return  paymentApi.chargeMoMo(moMoCharge)
    }

}
