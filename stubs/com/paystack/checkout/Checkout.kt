// Stand-in for the Paystack checkout SDK (not served; billing is not rebuilt). The checkout answers
// unpaid: only a paid result that a test's own call delivers parses to Success.
package com.paystack.checkout

import com.paystack.checkout.model.Transaction

interface CheckoutResultListener {
    fun onSuccess(transaction: Transaction)
    fun onError(exception: Throwable)
    fun onCancelled()
}
