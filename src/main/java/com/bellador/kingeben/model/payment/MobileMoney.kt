/*
 * Phone and provider pair that MoMoCharge nests under the mobile_money key.
 */
package com.bellador.kingeben.model.payment

data class MobileMoney(
    val phone: String,
    val provider: String
)
