/*
 * Opens the rating screen from a Context with ProfileRatingStartParams; RatingInfoRouterImpl calls
 * it for the Rating path.
 */
package ru.belnolor.rating.navigation.starter

import android.content.Context
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

interface RatingFromRatingInfoStarter {
    fun openRating(context: Context, params: ProfileRatingStartParams)
}
