/*
 * Gson model of rent figures. Every value is kept as a String, and the snake_case keys are mapped
 * to camelCase, such as "bill_summ" to billSum.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName

data class RentAnalyticsInfoLegacy(
    @SerializedName("bill_summ")
    val billSum: String?,
    @SerializedName("cost_per_minute")
    val costPerMinute: String?,
    @SerializedName("petrol_level")
    val petrolLevel: String?,
    @SerializedName("rent_time")
    val rentTime: String?
)
