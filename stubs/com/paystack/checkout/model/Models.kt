// Stand-in for the Paystack checkout SDK's models (not served; billing is not rebuilt).
package com.paystack.checkout.model

data class ChargeParams(
    val publicKey: String,
    val email: String,
    val amount: Long,
    val currency: String,
    val referenceNo: String
)

data class Transaction(val reference: String)

sealed class ChargeResult {
    data class Success(val transaction: Transaction) : ChargeResult()
    data class Error(val exception: Throwable) : ChargeResult()
    object Cancelled : ChargeResult()
}
