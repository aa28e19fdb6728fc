package ru.belnolor.cars.domain.interactor

import ru.belnolor.deli_dgis.data.DGisMarkers

/**
 * One car's marker options, as CarMarkerInteractor emits them.
 */
data class MapMarker(val options: DGisMarkers.Options)
