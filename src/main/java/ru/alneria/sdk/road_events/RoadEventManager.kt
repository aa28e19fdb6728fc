/*
 * Exposes native road event creation to Kotlin. The secondary constructor gets a native pointer
 * built from a Context and passes it to NativeObject. Each create call returns a Future that
 * completes with an AddEventResult.
 */
package ru.alneria.sdk.road_events

import java.util.EnumSet
import ru.alneria.sdk.Context
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.coordinates.GeoPoint

class RoadEventManager(ptr: Long): NativeObject(ptr) {
    /**
     * Accident, other and road works events also take the set of affected lanes. Camera, comment
     * and road restriction events take only a location and a description.
     */
    external fun createAccident(location: GeoPoint, lanes: EnumSet<Lane>, description: String): Future<AddEventResult>

    external fun createCamera(location: GeoPoint, description: String): Future<AddEventResult>

    external fun createComment(location: GeoPoint, description: String): Future<AddEventResult>

    external fun createOther(location: GeoPoint, lanes: EnumSet<Lane>, description: String): Future<AddEventResult>

    external fun createRoadRestriction(location: GeoPoint, description: String): Future<AddEventResult>

    external fun createRoadWorks(location: GeoPoint, lanes: EnumSet<Lane>, description: String): Future<AddEventResult>

    constructor(context: Context) : this(_constructor(context))

    companion object {
        @JvmStatic private external fun _constructor(context: Context): Long
    }
}
