/*
 * Serves as an in-memory bus for gallery actions. publish pushes each action into one shared flow,
 * and observeActions returns that same flow. The flow keeps no replay, so only collectors active
 * at emit time receive an action.
 */
package ru.belnolor.gallery.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.domain.interactor.GalleryActionsPublisher

public class GalleryActionsStateHolder : GalleryActionsObserver,
    GalleryActionsPublisher {
    /**
     * The flow is created on first use by either method, so the publisher and observer sides
     * always share one instance.
     */
    private val lazyActionsFlow = lazy { createActionsFlow() }
    private val actionsFlow by lazyActionsFlow

    // Unbounded buffer so that tryEmit never drops an action
    private fun createActionsFlow(): MutableSharedFlow<GalleryAction> {
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun observeActions(): Flow<GalleryAction> {
        return actionsFlow
    }

    override fun publish(action: GalleryAction) {
        actionsFlow.tryEmit(action)
    }
}
