package ru.belnolor.account_subscriptions.presentation.root

import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Items and buttons are list rows (UiData) the adapters draw.
 */
data class SubscriptionsRootViewState(
    val pageHeaderData: PageHeaderData,
    val uiItems: List<UiData>,
    val buttonsUiData: List<UiData>,
    val isDataLoading: Boolean,
    val isScreenLocked: Boolean
)
