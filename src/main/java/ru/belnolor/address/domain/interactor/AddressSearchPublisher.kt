package ru.belnolor.address.domain.interactor

import ru.belnolor.address.domain.entity.AddressSearchResult

/**
 * Use this API to declare that a new address is selected from search.
 */
interface AddressSearchPublisher {
    /**
     * Not suspending, so it can be called from non-coroutine code such as UI callbacks.
     */
    fun publishResult(result: AddressSearchResult)
}
