/*
 * Response that wraps the list of wallets under the key wallets, on top of BaseResponse.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class WalletBalanceResponse(
    @SerializedName("wallets") val wallets: List<WalletDto>,
) : BaseResponse()
