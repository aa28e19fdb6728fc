/*
 * Response to starting a card addition: a nullable redirectUrl on top of the BaseResponse fields.
 */
package ru.belnolor.bank_cards.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class BankCardStartAddResponse(
    @SerializedName("redirectUrl") val redirectUrl: String?
) : BaseResponse()
