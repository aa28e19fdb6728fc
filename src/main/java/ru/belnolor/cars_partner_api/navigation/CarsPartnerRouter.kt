/*
 * Contract for showing the partner screen inside a parent fragment's container.
 */
package ru.belnolor.cars_partner_api.navigation

import androidx.fragment.app.Fragment

interface CarsPartnerRouter {
    fun show(parent: Fragment, containerId: Int)
}
