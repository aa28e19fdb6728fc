/*
 * Contract for starting support from a FragmentActivity with SupportStartParams.
 */
package ru.belnolor.cars.navigation.starter

import androidx.fragment.app.FragmentActivity
import ru.belnolor.support.navigation.SupportStartParams

public interface SupportFromCarsStarter {
    public fun start(activity: FragmentActivity, params: SupportStartParams)
}
