/*
 * Read side of the b2b request state, a Flow<Boolean> that is injected into
 * RegisterToB2bViewModel.
 */
package ru.belnolor.b2b.domain.interactor

import kotlinx.coroutines.flow.Flow

interface B2bRequestStateObserver {

    fun observeState(): Flow<Boolean>
}
