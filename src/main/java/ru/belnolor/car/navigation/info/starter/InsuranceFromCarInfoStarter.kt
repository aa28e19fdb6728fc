/*
 * Contract that launches the insurance flow from a Context with its start params.
 */
package ru.belnolor.car.navigation.info.starter

import android.content.Context
import ru.belnolor.insurance.navigation.InsuranceStartParams

interface InsuranceFromCarInfoStarter {
    fun startInsurance(
        context: Context,
        params: InsuranceStartParams
    )
}
