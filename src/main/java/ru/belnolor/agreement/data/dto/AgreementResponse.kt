/*
 * Payload of the get-contract call; contract is nullable, so an absent contract stays null.
 */
package ru.belnolor.agreement.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class AgreementResponse(
    @SerializedName("contract")
    val contract: AgreementDto?
) : BaseResponse()
