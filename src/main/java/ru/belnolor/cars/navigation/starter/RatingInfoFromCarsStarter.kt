/*
 * Declares one call that starts rating info from a Context and its start parameters.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

interface RatingInfoFromCarsStarter {

    fun startRatingInfo(context: Context, params: RatingInfoStartParams)
}
