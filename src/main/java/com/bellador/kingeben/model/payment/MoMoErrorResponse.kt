/*
 * Response envelope pairing the status flag and message with an ErrorData payload.
 */
package com.bellador.kingeben.model.payment

data class MoMoErrorResponse(
    val status: Boolean,
    val message: String,
    val data: ErrorData
)
