/*
 * Routes selection modes to one of two lazily created shared flows, chosen by the flag from the
 * latest observe call. In single-observer mode, publishes go to the secondary flow and the last
 * ModeUpdate is remembered. When that observer's flow completes, routing returns to the main flow
 * and the remembered update is re-sent there.
 */
package ru.belnolor.insurance.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onCompletion
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionPublisher
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orTrue

class InsuranceSelectionInteractor :
    InsuranceSelectionPublisher,
    InsuranceSelectionObserver {

    private val mainFlow = lazy { createMainFlow() }
    private val secondaryFlow = lazy { createSecondaryFlow() }

    private fun getMainFlow() = mainFlow.value
    private fun getSecondaryFlow() = secondaryFlow.value

    private fun createMainFlow() =
        MutableSharedFlow<InsuranceSelectionMode>(extraBufferCapacity = Int.MAX_VALUE)

    private fun createSecondaryFlow() =
        MutableSharedFlow<InsuranceSelectionMode>(extraBufferCapacity = Int.MAX_VALUE)

    /**
     * Stays null until the first observe call; publish reads it through orTrue, so publishes
     * before any observe call go to the main flow.
     */
    private val observersCache = InMemoryCache<Boolean>()

    private val updateCache = InMemoryCache<UpdateCache>()

    override fun publish(mode: InsuranceSelectionMode) {
        val flow = if (observersCache.value.orTrue()) {
            getMainFlow()
        } else {
            getSecondaryFlow().also {
                if (mode is InsuranceSelectionMode.ModeUpdate) {
                    // Only the newest ModeUpdate is kept; earlier ones are overwritten.
                    updateCache.value = UpdateCache(mode)
                }
            }
        }
        flow.tryEmit(mode)
    }

    override fun observe(allowMultipleObservers: Boolean): Flow<InsuranceSelectionMode> {
        observersCache.value = allowMultipleObservers

        return if (allowMultipleObservers) {
            getMainFlow()
        } else {
            // When the single observer completes, switch back and re-publish the last pending update
            getSecondaryFlow().onCompletion {
                observersCache.value = true
                updateCache.value?.modeUpdate?.let {
                    // The flag was just set to true, so this publish goes to the main flow.
                    publish(it)
                }
                // Cleared after re-publishing, so a later completion does not send the same update
                // again.
                updateCache.value = UpdateCache(null)
            }
        }
    }

    inner class UpdateCache(
        val modeUpdate: InsuranceSelectionMode.ModeUpdate?,
    )
}
