/*
 * Gson model of one payment history entry's details: violation time, car, linked rent, payment
 * info and a list of typed items. Every field defaults to null, so absent keys give null values.
 * The concrete subtype of each item depends on how the Gson instance resolves TypedModuleDto.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.debt.data.dto.PayInfoDto

data class HistoryPaymentDetailsDto(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("violatedAt")
    val violatedAt: ViolatedAtDto? = null,

    @SerializedName("car")
    val car: CarInfoDto? = null,

    @SerializedName("rent")
    val rent: RentDto? = null,

    @SerializedName("pay")
    val pay: PayInfoDto? = null,

    @SerializedName("items")
    val items: List<TypedModuleDto>? = null,
) {

    /**
     * Holds only the rent id.
     */
    data class RentDto(

        @SerializedName("id")
        val id: String? = null,
    )

    /**
     * Gson parses date using its configured date format, so a mismatched string fails the parse.
     */
    data class ViolatedAtDto(

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("date")
        val date: Date? = null,
    )

    /**
     * The empty companion lets other code attach extension functions to
     * HistoryPaymentDetailsDto.Companion.
     */
    companion object
}
