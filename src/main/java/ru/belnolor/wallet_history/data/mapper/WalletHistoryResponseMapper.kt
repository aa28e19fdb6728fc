/*
 * Converts the history response into the domain WalletHistoryInfo and fills in defaults for
 * missing values, so domain code gets non-null fields.
 */
package ru.belnolor.wallet_history.data.mapper

import java.util.Date
import ru.belnolor.wallet_history.data.dto.WalletHistoryResponseDto
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo

class WalletHistoryResponseMapper {

    fun mapResponse(response: WalletHistoryResponseDto): WalletHistoryInfo {
        // A null transaction list maps to an empty list, not null.
        val transactions = response.transactions?.map { mapTransaction(it) }.orEmpty()
        return WalletHistoryInfo(transactions = transactions)
    }

    /**
     * A missing date falls back to the current time at the moment of mapping, and a missing reason
     * or amount becomes an empty string.
     */
    private fun mapTransaction(transaction: WalletHistoryResponseDto.TransactionDto): WalletHistoryInfo.Transaction {
        return WalletHistoryInfo.Transaction(
            date = transaction.date ?: Date(),
            description = transaction.reason.orEmpty(),
            amount = transaction.amount.orEmpty(),
        )
    }

}
