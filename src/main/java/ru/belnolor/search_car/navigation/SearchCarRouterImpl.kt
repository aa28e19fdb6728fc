/*
 * Handles search-car navigation outcomes by removing the hosting fragment, and for a car card
 * first publishes its deeplink.
 */
package ru.belnolor.search_car.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.core.extensions.removeFragmentSafely

internal class SearchCarRouterImpl(
    private val fragment: Fragment,
    private val deeplinkPublisher: CarsMapDeeplinkPublisher,
) : SearchCarRouter {

    override fun accept(data: SearchCarPath) {
        when (data) {
            is SearchCarPath.Exit -> {
                fragment.removeFragmentSafely()
            }
            is SearchCarPath.CarCard -> {
                // The deeplink is published before the fragment is removed, so it goes out before
                // this screen closes.
                deeplinkPublisher.publishDeeplink(data.deeplink)
                fragment.removeFragmentSafely()
            }
        }
    }
}
