/*
 * Card-list response: a nullable cards list and SberPay block, parsed by Gson alongside the
 * BaseResponse fields.
 */
package ru.belnolor.bank_cards.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class BankCardsResponse(
    @SerializedName("cards") val cards: List<BankCardDto>?,
    @SerializedName("sberPay") val sberPay: SberPayInfoDto?
) : BaseResponse()
