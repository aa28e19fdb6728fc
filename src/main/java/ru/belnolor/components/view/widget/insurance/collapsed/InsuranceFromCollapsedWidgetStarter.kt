/*
 * Contract for opening the insurance flow from a Context with the given start parameters.
 */
package ru.belnolor.components.view.widget.insurance.collapsed

import android.content.Context
import ru.belnolor.insurance.navigation.InsuranceStartParams

interface InsuranceFromCollapsedWidgetStarter {

    fun startInsurance(
        context: Context,
        params: InsuranceStartParams,
    )
}
