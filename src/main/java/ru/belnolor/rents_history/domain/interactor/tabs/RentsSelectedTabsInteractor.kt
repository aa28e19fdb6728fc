/*
 * Backs the selected tab with one injected MutableStateFlow of tab ids, so the same instance
 * serves as both publisher and observer. Each publish replaces the current value, and both the
 * stream and the snapshot read that flow.
 */
package ru.belnolor.rents_history.domain.interactor.tabs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class RentsSelectedTabsInteractor(
    private val selectedTabFlow: MutableStateFlow<String>
) : RentsSelectedTabsPublisher, RentsSelectedTabsObserver {

    override fun observeSelectedTab(): Flow<String> =
        selectedTabFlow

    override fun publishSelectedTab(selectedTabId: String) {
        // StateFlow ignores a value equal to the current one, so republishing the same tab id does
        // not re-notify collectors.
        selectedTabFlow.value = selectedTabId
    }

    override fun get(): String =
        selectedTabFlow.value
}
