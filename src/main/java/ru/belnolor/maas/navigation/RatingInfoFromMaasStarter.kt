/*
 * Opens the rating info destination from a given context, using its start params.
 */
package ru.belnolor.maas.navigation

import android.content.Context
import ru.belnolor.rating.navigation.params.RatingInfoStartParams

interface RatingInfoFromMaasStarter {

    fun start(context: Context, startParams: RatingInfoStartParams)
}
