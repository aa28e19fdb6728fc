/*
 * Gson request body for a confirmation call, with every field nullable. The top-level fields are
 * private in Kotlin but still written by Gson, which reads fields reflectively. additionalParams
 * is serialized under the "params" key and carries the payment method type, the booking package id
 * and the bonus usage flag.
 */
package ru.belnolor.confirmation.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ConfirmationRequest(
    @SerializedName("tariffId") private val tariffId: String?,
    @SerializedName("carId") private val carId: String?,
    @SerializedName("insuranceOptions") private val insuranceOptions: List<String>?,
    @SerializedName("confirmationData") private val confirmationData: JsonElement?,
    @SerializedName("source") private val source: String?,
    @SerializedName("params") val additionalParams: ConfirmationParamsDto?
) {

    data class ConfirmationParamsDto(
        @SerializedName("paymentMethodType")
        val paymentMethodType: String?,
        @SerializedName("bookingPackageId")
        val bookingPackageId: String?,
        @SerializedName("enableBonusUsage")
        val enableBonusUsage: Boolean?
    )
}
