// Stand-in for the Paystack checkout screen (not served; billing is not rebuilt): it answers unpaid.
// A paid result is RESULT_OK with a "reference" extra, which only a test's own call delivers.
package com.paystack.checkout.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.paystack.checkout.model.ChargeParams
import com.paystack.checkout.model.ChargeResult
import com.paystack.checkout.model.Transaction

class PayWithCheckout : ActivityResultContract<ChargeParams, ChargeResult>() {
    override fun createIntent(context: Context, input: ChargeParams) = Intent("com.paystack.checkout.PAY")
        .putExtra("publicKey", input.publicKey).putExtra("email", input.email).putExtra("amount", input.amount)
        .putExtra("currency", input.currency).putExtra("reference", input.referenceNo)

    override fun parseResult(resultCode: Int, intent: Intent?): ChargeResult {
        val reference = intent?.getStringExtra("reference")
        val error = intent?.getStringExtra("error")
        return when {
            resultCode == Activity.RESULT_OK && reference != null -> ChargeResult.Success(Transaction(reference))
            error != null -> ChargeResult.Error(IllegalStateException(error))
            else -> ChargeResult.Cancelled
        }
    }
}
