/*
 * Contract for starting the rents-history screen from a Context.
 */
package ru.belnolor.cars.navigation.starter

import android.content.Context

public interface RentsHistoryFromCarsStarter {
    public fun start(context: Context)
}
