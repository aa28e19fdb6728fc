/*
 * Write side of the selected tab, where callers push a tab id string.
 */
package ru.belnolor.rents_history.domain.interactor.tabs

interface RentsSelectedTabsPublisher {

    fun publishSelectedTab(selectedTabId: String)
}
