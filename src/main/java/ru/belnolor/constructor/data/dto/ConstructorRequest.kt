/*
 * Request body for both constructor endpoints. Its fields are private, so they serve only Gson
 * serialization, and params travels as a raw JsonElement.
 */
package ru.belnolor.constructor.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ConstructorRequest(
    @SerializedName("tariffId")
    private val tariffId: String?,
    @SerializedName("carId")
    private val carId: String?,
    @SerializedName("tariffOptions")
    private val tariffOptions: List<String>?,
    @SerializedName("insuranceOptions")
    private val insuranceOptions: List<String>?,
    @SerializedName("params")
    private val jsonParams: JsonElement?,
) {

    /**
     * Shape for the params JSON. Because the flag defaults to null, Gson leaves enableBonusUsage
     * out unless null serialization is enabled.
     */
    data class Params(
        @SerializedName("enableBonusUsage")
        private val isBonusUsageEnabled: Boolean? = null,
    )
}
