/*
 * Read side of the selected tab: a stream of tab ids plus a synchronous read of the current id.
 */
package ru.belnolor.rents_history.domain.interactor.tabs

import kotlinx.coroutines.flow.Flow

interface RentsSelectedTabsObserver {

    fun observeSelectedTab(): Flow<String>

    fun get(): String
}
