/*
 * Declares a stream of details-screen results that callers can collect.
 */
package ru.belnolor.details.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.details.domain.entity.DetailsActionResult

interface DetailsActionObserver {

    fun actions(): Flow<DetailsActionResult>
}
