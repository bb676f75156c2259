/*
 * Holds a subscriber's id and amount; the start and end dates sit outside equals and copy.
 */
package com.bellador.kingeben.model

import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class Subscriber(
    var uniqueId: String? = "",
    var amount: Int? = 0
) {
    @ServerTimestamp
    var startDate: Date? = Date()
    var endDate: Date? = null
}
