package ru.belnolor.design_system.components.page_header_tabs

import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.tabs.TabsData

/**
 * Базируется на [PageHeaderData], но дополнительно позволяет определять данные на табы.
 */
public data class PageHeaderTabsData(
    val pageHeaderData: PageHeaderData,
    val tabsData: TabsData,
)
