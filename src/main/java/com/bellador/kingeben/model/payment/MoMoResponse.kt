/*
 * Response envelope whose data field is a Data payload, unlike MoMoErrorResponse, which carries
 * ErrorData.
 */
package com.bellador.kingeben.model.payment

data class MoMoResponse(
    val status: Boolean,
    val message: String,
    val data: Data,
)
