package ru.belnolor.cars_selling_api.navigation.params

import java.io.Serializable

/**
 * The car whose selling offer is opened (a deeplink gives its id).
 */
data class CarSellingStartParams(
    val carId: String,
) : Serializable
