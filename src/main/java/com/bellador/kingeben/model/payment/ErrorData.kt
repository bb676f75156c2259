/*
 * Payload nested in MoMoErrorResponse: reference, status and a message in place of display text.
 */
package com.bellador.kingeben.model.payment

data class ErrorData(
    val reference: String,
    val status: String,
    val message: String,
)
