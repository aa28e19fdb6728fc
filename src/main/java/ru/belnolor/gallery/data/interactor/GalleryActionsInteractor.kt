/*
 * Serves as an in-memory bus for gallery actions: publish pushes an action into one shared flow
 * and observe returns that same flow, so every active collector sees it and nothing is replayed to
 * late ones.
 */
package ru.belnolor.gallery.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsObserver
import ru.belnolor.gallery.domain.interactor.GalleryActionsPublisher

class GalleryActionsInteractor : GalleryActionsObserver, GalleryActionsPublisher {

    private val publishFlow by lazy {
        MutableSharedFlow<GalleryAction>(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE
        )
    }

    override fun observe(): Flow<GalleryAction> {
        return publishFlow
    }

    override fun publish(action: GalleryAction) {
        // tryEmit does not suspend; the unbounded extra buffer lets it queue for slow collectors,
        // and with no collector the action is simply not delivered.
        publishFlow.tryEmit(action)
    }

}
