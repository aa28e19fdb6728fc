package ru.belnolor.restrictions.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RestrictionsStateObserver {

    /**
     * Star-typed flow, so collectors cannot rely on receiving RestrictionsState without a cast.
     */
    fun observeState(): Flow<*>
}
