/*
 * Appends cached highlight marker options to a list the caller owns: only the focused car's marker
 * when a car is focused, otherwise every marker whose id matches a car key.
 */
package ru.belnolor.cars.presentation.worker

import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.deli_dgis.data.DGisMarkers

class CarsHighlightMarkersMutator {

    /**
     * Entries already in effectiveOptions are kept; a focused id with no matching marker adds
     * nothing.
     */
    fun filterEffectiveOptions(
        markersCache: List<DGisMarkers.Options>,
        effectiveOptions: MutableList<DGisMarkers.Options>,
        focusedCarId: String?,
        cars: Map<CarId, *>,
    ) {
        if (focusedCarId != null) {
            effectiveOptions.addAll(markersCache.filter { it.markerId == focusedCarId })
        } else {
            effectiveOptions.addAll(markersCache.filter { cars[CarId(it.markerId)] != null })
        }
    }

}
