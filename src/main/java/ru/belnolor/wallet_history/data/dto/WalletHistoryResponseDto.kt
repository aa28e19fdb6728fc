/*
 * Gson target for the wallet history response: an optional transaction list on a BaseResponse
 * subclass, where each transaction carries a nullable date, reason and amount.
 */
package ru.belnolor.wallet_history.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.belnolor.common.data.dto.response.BaseResponse

data class WalletHistoryResponseDto(
    @SerializedName("transactions") val transactions: List<TransactionDto>?
) : BaseResponse() {

    data class TransactionDto(
        @SerializedName("date") var date: Date? = null,
        @SerializedName("reason") var reason: String? = null,
        @SerializedName("amount") var amount: String? = null,
    )

}
