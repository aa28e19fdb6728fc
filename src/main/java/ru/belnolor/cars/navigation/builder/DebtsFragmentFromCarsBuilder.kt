/*
 * Contract for creating a debts Fragment from the given DebtsStartParams.
 */
package ru.belnolor.cars.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.debt.navigation.DebtsStartParams

public interface DebtsFragmentFromCarsBuilder {
    public fun createFragment(params: DebtsStartParams)
    : Fragment
}
