/*
 * Enumerates the navigation targets of the car preview screen: Close and Exit carry no data, while
 * RatingInfo and SearchCar carry the start parameters their targets need.
 */
package ru.belnolor.car.navigation.preview

import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParams

sealed class CarPreviewPath {

    object Close : CarPreviewPath()

    data class RatingInfo(val params: RatingInfoStartParams) : CarPreviewPath()

    data class SearchCar(val params: SearchCarStartParams) : CarPreviewPath()

    object Exit : CarPreviewPath()

}
