/*
 * Keeps one MapObjectManager per source id, each created on that source's anchor layer. Object
 * updates are routed to the manager registered for the given id. addSources must run before
 * updateObjects for an id, otherwise the update is silently dropped. closeAll closes every manager
 * and empties the registry.
 */
package ru.belnolor.deli_dgis

import ru.belnolor.deli_dgis.data.DGisSource
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapObject
import ru.alneria.sdk.map.MapObjectManager

class DGisMapInteractionHelper {

    private val managersBySourceId = mutableMapOf<String, MapObjectManager>()

    fun closeAll() {
        managersBySourceId.values.forEach { it.close() }
        managersBySourceId.clear()
    }

    internal fun addSources(
        map: Map,
        sources: List<DGisSource>,
    ) {
        sources.forEach {
            // A duplicate id replaces the map entry without closing the manager it held before.
            managersBySourceId[it.id] = MapObjectManager(map, it.anchorLayer)
        }
    }

    fun updateObjects(
        sourceId: String,
        addedObjects: List<MapObject>,
        removedObjects: List<MapObject>,
    ) {
        val mapObjectManager = managersBySourceId[sourceId]
        mapObjectManager?.run {
            when {
                // When both lists are non-empty, a single combined call runs the removal before
                // the addition. When both lists are empty, nothing happens.
                addedObjects.isNotEmpty() && removedObjects.isNotEmpty() ->
                    removeAndAddObjects(removedObjects, addedObjects)
                addedObjects.isNotEmpty() -> addObjects(addedObjects)
                removedObjects.isNotEmpty() -> removeObjects(removedObjects)
            }
        }
    }
}
