/*
 * Routes story requests from many features to one StoriesWorker given at construction.
 * startStories shows a whole feed and startStory a single story, and both unpack an optional
 * StoriesCallbackData into four separate callbacks. start takes two plain callbacks instead,
 * adapting the failure one and leaving close and call-to-action empty.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.account_delete.navigation.StoriesFromDeleteAccountStarter
import ru.belnolor.authorization.navigation.starter.StoriesFromAuthStarter
import ru.belnolor.b2b.navigation.starter.StoriesFromRegisterB2bStarter
import ru.belnolor.car.navigation.actions.StoriesFromCarInfoStarter
import ru.belnolor.car.navigation.rent.starter.StoriesFromCarRentStarter
import ru.belnolor.cars.navigation.starter.StoriesFromCarsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.poi.navigation.starter.StoriesFromPoiStarter
import ru.belnolor.registration.navigation.starter.StoriesFromRegistrationStarter
import ru.belnolor.review.navigation.starter.StoriesFromReviewStarter
import ru.belnolor.stories.StoriesWorker
import ru.belnolor.stories.domain.presentation.StoriesCallbackData

/**
 * Ten features open stories through one worker, so callback handling is the same everywhere.
 */
class StoriesStarter(private val worker: StoriesWorker) : StoriesFromCarRentStarter,
    StoriesFromCarInfoStarter, StoriesFromCarsStarter, StoriesFromRegistrationStarter,
    StoriesFromReviewStarter, StoriesFromAuthStarter, StoriesFromRegisterB2bStarter,
    StoriesFromDeleteAccountStarter, StoriesFromActionsStarter, StoriesFromPoiStarter {

    override fun startStories(
        context: Context, feed: String, showAddToFavorite: Boolean,
        storiesCallbackData: StoriesCallbackData?
    ) {
        // When storiesCallbackData is null, the ?. calls pass null for all four callbacks, so the
        // feed opens with no success, failure, close or call-to-action handling.
        worker.showFeedStories(
            context, feed, showAddToFavorite,
            storiesCallbackData?.onSuccess, storiesCallbackData?.onFailure,
            storiesCallbackData?.onClose, storiesCallbackData?.onCallToAction
        )
    }

    override fun startStory(
        context: Context, storyId: String, storiesCallbackData: StoriesCallbackData?
    ) {
        // Same unpacking as for feeds; showAddToFavorite plays no part when opening a single
        // story.
        worker.showStory(
            context, storyId,
            storiesCallbackData?.onSuccess, storiesCallbackData?.onFailure,
            storiesCallbackData?.onClose, storiesCallbackData?.onCallToAction
        )
    }

    /** Opens one story for a point of interest; the worker's failure message reaches it as an error. */
    override fun start(
        context: Context, storyId: String, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit
    ) {
        // Null is passed for the close and call-to-action callbacks, so callers of this route
        // learn only of success or failure.
        worker.showStory(context, storyId, onSuccess, { onFailure(IllegalStateException(it)) }, null, null)
    }
}
