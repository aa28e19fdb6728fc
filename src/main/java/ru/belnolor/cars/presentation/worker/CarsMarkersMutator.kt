/*
 * Sorts one car's marker data into the shared result lists, driven by the data types to show. A
 * whitelist entry for the car replaces the general visible types. The highlight type adds the
 * car's highlight circle, and each other type adds that type's options to the locks, fuel or cars
 * marker list.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.marker.CarDataType
import ru.belnolor.cars.domain.entity.marker.CarMarkersData
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.map_new.domain.object_ids.CircleId
import ru.belnolor.map_new.domain.object_ids.MarkerId

class CarsMarkersMutator {

    fun distributeMarkers(
        markersResult: Map<MarkerId, MutableList<DGisMarkers.Options>>,
        highlightsResult: Map<CircleId, MutableList<*>>,
        carMarkersData: CarMarkersData,
        visibleTypes: List<CarDataType>,
        visibleTypesWhitelist: Map<CarId, List<CarDataType>>
    ) {
        // Example: if the whitelist holds [LOCK] for this car, only its lock options are added,
        // even when visibleTypes lists more types.
        val dataTypes = visibleTypesWhitelist[carMarkersData.id] ?: visibleTypes

        dataTypes.forEach { type ->
            val options = carMarkersData.options[type]

            // A type with no options, or a result key missing from the maps, is skipped without
            // error.
            when (type) {
                CarDataType.HIGHLIGHT -> {
                    @Suppress("UNCHECKED_CAST")
                    val highlights = highlightsResult[CircleId.CAR_HIGHLIGHT] as MutableList<Any?>?
                    highlights?.add(carMarkersData.highlight)
                }
                CarDataType.LOCK -> {
                    if (options != null) {
                        markersResult[MarkerId.LOCKS]?.add(options)
                    }
                }
                CarDataType.MODEL -> {
                    if (options != null) {
                        markersResult[MarkerId.FUEL]?.add(options)
                    }
                }
                else -> {
                    if (options != null) {
                        markersResult[MarkerId.CARS]?.add(options)
                    }
                }
            }
        }
    }

}
