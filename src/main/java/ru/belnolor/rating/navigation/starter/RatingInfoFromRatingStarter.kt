/*
 * Opens the rating info screen from a Context, given its RatingInfoStartParams.
 */
package ru.belnolor.rating.navigation.starter

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

interface RatingInfoFromRatingStarter {
    fun start(context: Context, params: RatingInfoStartParams)
}
