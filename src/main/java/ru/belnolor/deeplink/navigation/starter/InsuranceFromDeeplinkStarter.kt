/*
 * Lets deeplink handling start the insurance flow from a Context with InsuranceStartParams.
 */
package ru.belnolor.deeplink.navigation.starter

import android.content.Context
import ru.belnolor.insurance.navigation.InsuranceStartParams

interface InsuranceFromDeeplinkStarter {

    fun startInsurance(
        context: Context,
        params: InsuranceStartParams,
    )
}
