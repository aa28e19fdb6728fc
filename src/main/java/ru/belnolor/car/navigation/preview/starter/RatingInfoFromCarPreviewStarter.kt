/*
 * Declares a starter that launches its target from a Context with RatingInfoStartParams.
 */
package ru.belnolor.car.navigation.preview.starter

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

interface RatingInfoFromCarPreviewStarter {
    fun start(context: Context, params: RatingInfoStartParams)
}
