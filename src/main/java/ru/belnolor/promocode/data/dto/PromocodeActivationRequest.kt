/*
 * Request body whose single field Gson writes under the key promoCode.
 */
package ru.belnolor.promocode.data.dto

import com.google.gson.annotations.SerializedName

internal class PromocodeActivationRequest(
    @SerializedName("promoCode")
    private val promoCode: String,
)
