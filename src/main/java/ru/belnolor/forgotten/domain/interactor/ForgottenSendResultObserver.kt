/*
 * Exposes send results as a Flow that collectors inside the module can observe.
 */
package ru.belnolor.forgotten.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult

internal interface ForgottenSendResultObserver {
    val results: Flow<ForgottenSendResult>
}
