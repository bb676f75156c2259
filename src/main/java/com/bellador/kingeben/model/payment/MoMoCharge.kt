/*
 * Charge request body; Gson writes mobileMoney as the nested mobile_money object holding phone and
 * provider.
 */
package com.bellador.kingeben.model.payment

import com.google.gson.annotations.SerializedName

data class MoMoCharge(
    val amount: Long,
    val email: String,
    val currency: String,
    @SerializedName("mobile_money")
    val mobileMoney: MobileMoney

)
