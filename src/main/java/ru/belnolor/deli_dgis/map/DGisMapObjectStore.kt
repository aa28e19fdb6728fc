/*
 * Turns per-source lists of markers, circles, polygons and polylines into map SDK objects and
 * reports which objects to add or remove since that source's previous update. Each update method
 * passes its items and a mapper lambda to applyItems. applyItems reuses cached objects for item
 * hash codes it already knows, maps only the new items, stores the new key map for the source and
 * diffs the old keys against the new ones. Each call replaces the cached state of its source, so
 * results must be applied in call order.
 */
package ru.belnolor.deli_dgis.map

import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.deli_dgis.data.polygon.DGisPolygonData
import ru.belnolor.deli_dgis.mapper.DGisCircleMapper
import ru.belnolor.deli_dgis.mapper.DGisMarkerMapper
import ru.belnolor.deli_dgis.mapper.DGisPolygonMapper
import ru.belnolor.deli_dgis.mapper.DGisPolylineMapper

/**
 * Calculates map object diffs by caching and comparing previous and current object state
 * per source and per item (keyed by item hash code).
 *
 * It calculates incremental changes only and does not represent the full map state.
 *
 * ## Diffing result
 * [DiffResult] enables additive updates by identifying element changes,
 * but not element moves (reordering).
 *
 * ## Lifetime
 * Only [clear] wipes all cached object instances, together with the cached images.
 */
class DGisMapObjectStore(
    private val markerMapper: DGisMarkerMapper,
    private val polylineMapper: DGisPolylineMapper,
    private val polygonMapper: DGisPolygonMapper,
    private val circleMapper: DGisCircleMapper,
    private val imageManager: DGisImageManager,
) {
    /**
     * Maps a source id to item hash codes, and each hash code to that item's mapped objects; one
     * item can map to several objects.
     */
    private val objectsBySource: MutableMap<String, Map<Int, List<Any>>> = mutableMapOf()

    data class DiffResult(
        val sourceId: String,
        val addedObjects: List<Any>,
        val removedObjects: List<Any>,
    )

    fun updateMarkers(
        sourceId: String,
        markers: List<DGisMarkers.Options>,
    ): DiffResult = applyItems(sourceId, markers) { srcId, item -> listOf(markerMapper.mapMarker(srcId, item as DGisMarkers.Options)) }

    /**
     * The whole circles value is a single item, so any change in it remaps and replaces all of its
     * circles at once.
     */
    fun updateCircles(
        sourceId: String,
        circles: DGisCircles,
    ): DiffResult = applyItems(sourceId, listOf(circles)) { srcId, item -> circleMapper.mapCircles(srcId, item as DGisCircles) }

    fun updatePolygons(
        sourceId: String,
        polygons: List<DGisPolygonData>,
    ): DiffResult = applyItems(sourceId, polygons) { srcId, item -> polygonMapper.mapPolygon(srcId, item as DGisPolygonData) }

    /**
     * A null polyline gives an empty list, so the update removes the source's previous polyline.
     */
    fun updatePolyline(
        sourceId: String,
        polyline: DGisPolyline?,
    ): DiffResult = applyItems(sourceId, listOfNotNull(polyline)) { _, item -> listOf(polylineMapper.mapPolyline(item as DGisPolyline)) }

    private fun applyItems(
        sourceId: String,
        newItems: List<Any>,
        mapper: (String, Any) -> List<Any>,
    ): DiffResult {
        val oldObjectsMap = objectsBySource[sourceId].orEmpty()
        val newObjectsMap =
            buildMap {
                // Items with equal hash codes share one key, so duplicates keep only one set of
                // objects; for example, two identical markers produce one map object.
                newItems.forEach { item ->
                    val key = item.hashCode()

                    // Reusing the cached instances keeps unchanged items out of both the added and
                    // removed lists.
                    val objects =
                        oldObjectsMap.getOrElse(key) {
                            mapper(sourceId, item)
                        }

                    put(key, objects)
                }
            }

        // The old map is kept in a local value, so replacing the cache here does not affect the
        // diff below.
        objectsBySource[sourceId] = newObjectsMap
        return diff(
            sourceId = sourceId,
            oldItemsMap = oldObjectsMap,
            newItemsMap = newObjectsMap,
        )
    }

    private fun diff(
        sourceId: String,
        oldItemsMap: Map<Int, List<Any>>,
        newItemsMap: Map<Int, List<Any>>,
    ): DiffResult {
        val oldKeys = oldItemsMap.keys
        val newKeys = newItemsMap.keys

        // Example: old keys {1, 2} and new keys {2, 3} give the objects of 3 as added and the
        // objects of 1 as removed, while the objects of 2 are left untouched.
        val addedKeys = newKeys.minus(oldKeys)
        val removedKeys = oldKeys.minus(newKeys)

        val addedObjects = collectObjects(newItemsMap, addedKeys)
        val removedObjects = collectObjects(oldItemsMap, removedKeys)
        return DiffResult(
            sourceId = sourceId,
            addedObjects = addedObjects,
            removedObjects = removedObjects,
        )
    }

    private fun collectObjects(
        itemsMap: Map<Int, List<Any>>,
        objectIds: Set<Int>,
    ): List<Any> =
        buildList {
            objectIds.forEach { objectKey ->
                itemsMap[objectKey]?.let { addAll(it) }
            }
        }

    /**
     * Produces no DiffResult, so objects already shown on the map are not reported as removed.
     */
    fun clear() {
        objectsBySource.clear()
        imageManager.clearCache()
    }
}
