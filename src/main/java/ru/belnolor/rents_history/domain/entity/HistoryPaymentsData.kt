/*
 * A page of payment items with unpaid text and optional paging links.
 */
package ru.belnolor.rents_history.domain.entity

data class HistoryPaymentsData(
    val items: List<HistoryPaymentItem>,
    val unpaid: String,
    val links: PageLinks?
)
