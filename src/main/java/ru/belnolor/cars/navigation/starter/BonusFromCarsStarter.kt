/*
 * Contract for starting the bonus screen from a Context.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context

public interface BonusFromCarsStarter {
    public fun start(context: Context)
}
