/*
 * Lists two navigation outcomes: opening a car card by deeplink, or exiting.
 */
package ru.belnolor.search_car.navigation

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink

sealed class SearchCarPath {
    data class CarCard(val deeplink: DeliDeeplink.CarCard) : SearchCarPath()
    object Exit : SearchCarPath()
}
