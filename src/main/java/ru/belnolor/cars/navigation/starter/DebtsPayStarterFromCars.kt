/*
 * Declares one call that starts debt payment from a Context and start parameters.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context
import ru.belnolor.debt.navigation.DebtsStartParams

interface DebtsPayStarterFromCars {

    fun startDebtsPay(context: Context, params: DebtsStartParams)
}
