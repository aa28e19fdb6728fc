/*
 * Turns each RatingInfoPath into an action on the held Activity. Exit finishes that activity, and
 * Payments opens the rents list through its starter. Rating opens the rating screen with
 * ProfileRatingStartParams fixed to the RatingDetails destination. No path carries data, so the
 * same path always leads to the same action.
 */
package ru.belnolor.rating.navigation

import android.app.Activity
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.navigation.starter.RatingFromRatingInfoStarter
import ru.belnolor.rating.navigation.starter.RentsHistoryFromRatingInfoStarter

internal class RatingInfoRouterImpl(
    private val activity: Activity,
    private val rentsHistoryStarter: RentsHistoryFromRatingInfoStarter,
    private val ratingStarter: RatingFromRatingInfoStarter,
) : RatingInfoRouter {

    override fun accept(path: RatingInfoPath) {
        when (path) {
            is RatingInfoPath.Exit -> activity.finish()
            is RatingInfoPath.Payments -> rentsHistoryStarter.openRentsList(activity)
            is RatingInfoPath.Rating -> {
                val params = ProfileRatingStartParams(ProfileRatingStartParams.Destination.RatingDetails)
                ratingStarter.openRating(activity, params)
            }
        }
    }
}
