package ru.belnolor.cars.presentation.data

/**
 * A null unloadedCovers set is distinct from an empty one, so callers must not treat them alike.
 */
data class CarsMarkersData(
    val data: Map<Int, List<DGisMapObject>>,
    val unloadedCovers: Set<ImageVectorCover>?,
)
