/*
 * Holds a list of transactions, each with a date, a description and an amount kept as text.
 */
package ru.belnolor.wallet_history.domain.entity

import java.util.Date

/**
 * One page of wallet transactions.
 */
data class WalletHistoryInfo(
    val transactions: List<Transaction>
) {

    data class Transaction(
        val date: Date,
        val description: String,
        val amount: String,
    )
}
