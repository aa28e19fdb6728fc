/*
 * Contract whose openRating call takes a Context plus ProfileRatingStartParams carrying its start
 * arguments.
 */
package ru.belnolor.drawer.navigation.starter

import android.content.Context
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

interface RatingFromMainStarter {
    fun openRating(context: Context, params: ProfileRatingStartParams)
}
