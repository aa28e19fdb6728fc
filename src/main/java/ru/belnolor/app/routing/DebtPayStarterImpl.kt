/*
 * Serves the rents history and car ride flows as one debts payment launcher. Each caller passes
 * its own DebtsStartParams, which go unchanged into the host activity intent.
 */
package ru.belnolor.app.routing

import android.content.Context
import ru.belnolor.car.navigation.ride.starter.DebtsPayStarterFromCarRide
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.debt.ui.DebtsPayHostActivity
import ru.belnolor.rents_history.navigation.starter.DebtsPayStarterFromRentsHistory

class DebtPayStarterImpl : DebtsPayStarterFromRentsHistory, DebtsPayStarterFromCarRide {
    override fun startDebtsPay(context: Context, params: DebtsStartParams) {
        context.startActivity(DebtsPayHostActivity.createIntent(context, params))
    }
}
