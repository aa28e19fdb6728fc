package ru.belnolor.car.navigation.ride.starter

import android.content.Context
import ru.belnolor.debt.navigation.DebtsStartParams

/**
 * Contract that launches debts payment from a Context with its start params.
 */
interface DebtsPayStarterFromCarRide {
    fun startDebtsPay(
        context: Context,
        params: DebtsStartParams
    )
}
