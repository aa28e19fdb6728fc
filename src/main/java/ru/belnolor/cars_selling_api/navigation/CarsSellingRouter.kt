/*
 * Navigation contract for opening the car-selling flow with its start params.
 */
package ru.belnolor.cars_selling_api.navigation

import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams

interface CarsSellingRouter {

    fun open(params: CarSellingStartParams)
}
