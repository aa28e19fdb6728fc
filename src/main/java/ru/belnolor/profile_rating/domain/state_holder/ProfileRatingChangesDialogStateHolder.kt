/*
 * Passes rating-changes dialog states from publishers to observers through one shared flow, with a
 * single instance serving both interfaces. With no replay, a state published while nobody collects
 * is lost.
 */
package ru.belnolor.profile_rating.domain.state_holder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.rating.domain.entity.ProfileRatingChangesDialogState
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStateObserver
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStatePublisher

internal class ProfileRatingChangesDialogStateHolder :
    ProfileRatingChangesDialogStatePublisher,
    ProfileRatingChangesDialogStateObserver {

    /**
     * The unbounded extra buffer lets tryEmit queue states for slow collectors rather than fail.
     */
    private val events = MutableSharedFlow<ProfileRatingChangesDialogState>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun publishState(state: ProfileRatingChangesDialogState) {
        events.tryEmit(state)
    }

    override fun observeState(): Flow<ProfileRatingChangesDialogState> {
        return events
    }
}
