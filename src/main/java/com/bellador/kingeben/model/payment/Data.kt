/*
 * Charge result payload of reference, status and display text; Gson reads the JSON key
 * display_text into displayText.
 */
package com.bellador.kingeben.model.payment

import com.google.gson.annotations.SerializedName

data class Data(
    val reference: String,
    val status: String,
    @SerializedName("display_text")
    val displayText: String
)
