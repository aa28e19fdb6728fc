/*
 * Suspending check that is true once the internal state marks its strings as ready.
 */
package ru.fendatia.cbr.core.presentation.base

import ru.fendatia.cbr.core.presentation.base.CBRViewModel.CBRViewModelInternalState

private suspend fun awaitStringsReadyPredicate(state: CBRViewModelInternalState): Boolean = state.areStringsReady
