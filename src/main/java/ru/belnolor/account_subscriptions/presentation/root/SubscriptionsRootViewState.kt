package ru.belnolor.account_subscriptions.presentation.root

import ru.belnolor.design_system.components.page_header.PageHeaderData

/**
 * Items and buttons are typed as Any, so renderers must check each element's type themselves.
 */
data class SubscriptionsRootViewState(
    val pageHeaderData: PageHeaderData,
    val uiItems: List<Any>,
    val buttonsUiData: List<Any>,
    val isDataLoading: Boolean,
    val isScreenLocked: Boolean
)
