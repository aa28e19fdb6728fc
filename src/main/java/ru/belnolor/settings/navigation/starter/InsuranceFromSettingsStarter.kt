/*
 * Declares one operation that starts the insurance flow from a context with given parameters.
 */
package ru.belnolor.settings.navigation.starter

import android.content.Context
import ru.belnolor.insurance.navigation.InsuranceStartParams

interface InsuranceFromSettingsStarter {

    fun start(context: Context, params: InsuranceStartParams)

}
