/*
 * Holds what the payment details screen shows: list items, button items, the page header, and
 * scroll and lock-loader switches.
 */
package ru.belnolor.rents_history.presentation.payment_details

import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Public, unlike the internal payload and command types in this package.
 */
public data class HistoryPaymentDetailsViewState(
    val uiItems: List<UiData>,
    val buttonsUiData: List<UiData>,
    val pageHeaderData: PageHeaderData,
    val isEnabledScrollable: Boolean,
    val isEnabledLockLoader: Boolean,
)
