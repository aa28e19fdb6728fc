/*
 * Exposes address search results as a flow that consumers collect over time.
 */
package ru.belnolor.address.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.address.domain.entity.AddressSearchResult

interface AddressSearchObserver {

    fun observeResults(): Flow<AddressSearchResult>
}
