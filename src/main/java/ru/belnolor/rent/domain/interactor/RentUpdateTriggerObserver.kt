/*
 * Exposes a flow of Unit signals that each request a rent update.
 */
package ru.belnolor.rent.domain.interactor

import kotlinx.coroutines.flow.Flow

interface RentUpdateTriggerObserver {

    val triggers: Flow<Unit>

}
