/*
 * Commands for the cars map, sealed so that a when over them can be exhaustive; objects carry no
 * data, and data classes carry their parameters.
 */
package ru.belnolor.cars.domain.entity

sealed class CarsMapAction {
    data class ShowCarInfo(val carId: String) : CarsMapAction()
    object ShowClosestCarInfo : CarsMapAction()
    /**
     * location defaults to controls, so SetControlsVisibility(false) sets both to false.
     */
    data class SetControlsVisibility(val controls: Boolean, val location: Boolean = controls) : CarsMapAction()
    data class SetBottomActionsPadding(val bottom: Int) : CarsMapAction()
    data object MyLocationMapPosition : CarsMapAction()
    data class SetMapPosition(
        val locations: List<*>,
        val animated: Boolean,
        val bearing: Double,
        private val padding: Int,
    ) : CarsMapAction()
    /**
     * top is optional and private, so callers need only supply bottom.
     */
    data class SetMapPadding(private val top: Int? = null, val bottom: Int) : CarsMapAction()
    data class SetPoiEnabled(val enabled: Boolean) : CarsMapAction()
    data class SetClicksEnabled(val enabled: Boolean) : CarsMapAction()
    object FetchDeeplink : CarsMapAction()
}
