/*
 * Retrofit suspend endpoint that posts a MoMoCharge body to /charge with a fixed Authorization
 * header and returns the whole Response wrapping a MoMoResponse.
 */
package com.bellador.kingeben.api

import com.bellador.kingeben.model.payment.MoMoCharge
import com.bellador.kingeben.model.payment.MoMoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PaymentApi {

    @Headers("Authorization: Bearer YOUR_SECRET_KEY")
    @POST("/charge")
    suspend fun chargeMoMo(@Body moMoCharge: MoMoCharge) : Response<MoMoResponse>

}
