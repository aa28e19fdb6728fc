/*
 * Declares how the rating info screen is started from a Context with a RatingInfoStartParams
 * bundle.
 */
package ru.belnolor.components.navigation.actions

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

interface RatingInfoFromActionsStarter {

    fun start(
        context: Context,
        params: RatingInfoStartParams
    )

}
