/*
 * Exposes prolong results as a Flow for collectors to observe.
 */
package ru.belnolor.confirmation_prolong.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.confirmation_prolong.domain.entity.ProlongResult

interface ProlongResultObserver {
  fun resultFlow(): Flow<ProlongResult>
}
