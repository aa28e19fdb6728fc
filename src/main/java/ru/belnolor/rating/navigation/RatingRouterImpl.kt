/*
 * Executes rating navigation paths by starting the matching screen from the Context it holds.
 */
package ru.belnolor.rating.navigation

import android.content.Context
import ru.belnolor.rating.navigation.path.RatingPath
import ru.belnolor.rating.navigation.starter.RatingInfoFromRatingStarter

class RatingRouterImpl(
    private val host: Context,
    private val ratingInfoFromRatingStarter: RatingInfoFromRatingStarter,
) : RatingRouter {

    override fun accept(path: RatingPath) {
        // Info is the only path handled here; its params go straight to the starter.
        when (path) {
            is RatingPath.Info ->
                ratingInfoFromRatingStarter.start(host, path.params)
        }
    }
}
