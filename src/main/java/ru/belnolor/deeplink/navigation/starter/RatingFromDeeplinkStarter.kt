/*
 * Opens the profile rating screen from a deeplink with ProfileRatingStartParams.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context

import ru.belnolor.rating.navigation.params.ProfileRatingStartParams

interface RatingFromDeeplinkStarter {

    fun openRating(context: Context, params: ProfileRatingStartParams)
}
