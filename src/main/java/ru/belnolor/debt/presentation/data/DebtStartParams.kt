/*
 * Models the start parameters of the debt screen: a rent bill or a fine with a payment link, both
 * parcelable and sharing a string amount.
 */
package ru.belnolor.debt.presentation.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class DebtStartParams(open val amount: String) : Parcelable {

    @Parcelize
    data class Bill(
        val rentId: String,
        override val amount: String
    ) : DebtStartParams(amount)

    @Parcelize
    data class Fine(
        val fineId: String,
        override val amount: String,
        val paymentLink: String
    ) : DebtStartParams(amount)
}
