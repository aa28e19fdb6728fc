/*
 * Declares a starter that launches its target from a Context, given FixAddressSelectStartParams.
 */
package ru.belnolor.car.navigation.info.starter

import android.content.Context
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams

interface FixAddressSelectFromCarInfoStarter {

    fun start(context: Context, params: FixAddressSelectStartParams)
}
