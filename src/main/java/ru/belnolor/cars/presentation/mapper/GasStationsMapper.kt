/*
 * Builds map marker options for gas stations. Each marker is placed at the station's coordinates,
 * anchored at the bottom, and given a z-index that CarsZIndexStore looks up by station id.
 */
package ru.belnolor.cars.presentation.mapper

import android.content.Context
import ru.belnolor.cars.R
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.gas_stations.domain.entity.GasStation
import ru.belnolor.util.android.extensions.resourceToBitmap

internal class GasStationsMapper(
    private val context: Context,
    private val carsZIndexStore: CarsZIndexStore,
) {

    /**
     * Each bitmap is decoded from resources once, on first access, and then reused.
     */
    val primaryIcon: DGisMarkers.Options.Icon by lazy {
        DGisMarkers.Options.Icon(context.resourceToBitmap(R.drawable.ic_fuel_primary))
    }

    val secondaryIcon: DGisMarkers.Options.Icon by lazy {
        DGisMarkers.Options.Icon(context.resourceToBitmap(R.drawable.ic_fuel_secondary))
    }

    fun createOptions(station: GasStation) = DGisMarkers.Options(
        markerId = station.id.value,
        position = station.position.toDGisCoordinates(),
        verticalAnchor = DGisMarkers.Options.VerticalAnchor.Bottom,
        icon = null,
        zIndex = carsZIndexStore.getGasStationZIndex(station.id.value),
    )
}
