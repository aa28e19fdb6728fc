/*
 * Render data pushed to the view: the header tabs with their counters, plus the loader lock.
 */
package ru.belnolor.rents_history.presentation.root

import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData

internal data class RentsHistoryRootViewState(
    val pageHeaderTabsData: PageHeaderTabsData,
    val lockLoader: Boolean
)
