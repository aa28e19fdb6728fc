/*
 * Picks which car-search screen to open for four navigation contracts: cars, car info, car rent
 * and car preview. The destination carried in the start params chooses between search by number
 * and search by photo.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.car.navigation.info.builder.SearchCarFromCarInfoBuilder
import ru.belnolor.car.navigation.preview.builder.SearchCarFromCarPreviewBuilder
import ru.belnolor.car.navigation.rent.builder.SearchCarFromCarRentBuilder
import ru.belnolor.cars.navigation.builder.SearchCarFromCarsBuilder
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.ui.number.SearchCarByNumberFragment
import ru.belnolor.search_car.ui.photo.SearchCarByPhotoFragment

class SearchCarBuilder :
    SearchCarFromCarsBuilder,
    SearchCarFromCarInfoBuilder,
    SearchCarFromCarRentBuilder,
    SearchCarFromCarPreviewBuilder {

    /**
     * The when is an expression with no else branch, so it must cover every Destination subtype,
     * and adding a subtype needs a new branch here. Number opens SearchCarByNumberFragment and
     * Photo opens SearchCarByPhotoFragment. Each receives the smart-cast destination, not the
     * whole params.
     */
    override fun createFragment(params: SearchCarStartParams): Fragment = when (val destination = params.destination) {
        is SearchCarStartParams.Destination.Number -> SearchCarByNumberFragment.newInstance(destination)
        is SearchCarStartParams.Destination.Photo -> SearchCarByPhotoFragment.newInstance(destination)
    }
}
