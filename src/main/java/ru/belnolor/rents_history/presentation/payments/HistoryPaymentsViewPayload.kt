/*
 * Holds the payments list data: the loaded items, the next-page link (nullable), several loading
 * and error flags, and a nullable current pay id.
 */
package ru.belnolor.rents_history.presentation.payments

import ru.belnolor.rents_history.domain.entity.HistoryPaymentItem
import ru.belnolor.util.android.utils.recycler.UiData

internal data class HistoryPaymentsViewPayload(
    val historyPaymentItems: List<HistoryPaymentItem>,
    val lockLoading: Boolean,
    val pageLoading: Boolean,
    val error: Boolean,
    val needReload: Boolean,
    val nextPageLink: String?,
    val currentPayPaymentsId: String?,
    val paymentLoader: Boolean,
)
