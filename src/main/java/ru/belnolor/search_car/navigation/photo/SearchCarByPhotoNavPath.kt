/*
 * Declares the two routes of the search-car-by-photo flow, each carrying its screen data in
 * serializable form so the destination can be rebuilt from the back stack.
 */
package ru.belnolor.search_car.navigation.photo

import kotlinx.serialization.Serializable
import ru.belnolor.deli_compose.navigation.NavigationPath
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData

internal sealed interface SearchCarByPhotoNavPath : NavigationPath {

    @Serializable
    data class Root(val screenData: SearchCarRootScreenData) : SearchCarByPhotoNavPath

    @Serializable
    data class ProblemsScreen(val screenData: SearchCarProblemsScreenData) : SearchCarByPhotoNavPath
}
