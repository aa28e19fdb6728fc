/*
 * Contract that launches the details flow from a FragmentActivity with its start params.
 */
package ru.belnolor.car.navigation.rent.starter

import androidx.fragment.app.FragmentActivity
import ru.belnolor.details.navigation.DetailsStartParams

interface DetailsFromCarRentStarter {
    fun startDetails(
        activity: FragmentActivity,
        params: DetailsStartParams
    )
}
