/*
 * Creates the debts payment host fragment for the cars module's navigation contract, passing the
 * start parameters straight into its newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.cars.navigation.builder.DebtsFragmentFromCarsBuilder
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.debt.ui.DebtsPayHostFragment

class DebtsFragmentBuilder : DebtsFragmentFromCarsBuilder {

    override fun createFragment(startParams: DebtsStartParams): Fragment {
        return DebtsPayHostFragment.newInstance(startParams)
    }
}
