/*
 * Models the route of one past rent: a map value, start and end points, a list of incidents and a
 * list of labels, all optional and filled by Gson from JSON. Each point holds a date, a title and
 * a location, and a location holds coordinates and an address. Every nested class defines value
 * equality over its own fields. Comparing two routes therefore walks down through lists, points
 * and locations and compares their contents rather than their identities.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor that Gson can use; keys
 * missing from the JSON then keep their null defaults.
 */
class RentsHistoryRouteDto(
    @SerializedName("map")
    val map: String? = null,

    @SerializedName("start")
    val start: PointDto? = null,

    @SerializedName("end")
    val end: PointDto? = null,

    @SerializedName("incidents")
    val incidents: List<RentIncidentDto>? = null,

    @SerializedName("badges")
    val labels: List<MapRouteLabelDto>? = null,

    ) : TypedModuleDto() {

    class MapRouteLabelDto(
        @SerializedName("title")
        val title: String? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MapRouteLabelDto) return false

            if (title != other.title) return false

            return true
        }

        /**
         * With a single field, the hash is just the title's hash, or 0 when the title is null.
         */
        override fun hashCode(): Int {
            return title?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "MapRouteLabelDto(title=$title)"
        }
    }

    /**
     * Unlike its sibling classes, this one uses private-set vars rather than constructor vals, so
     * Gson fills a default-constructed instance.
     */
    class PointDto {
        @SerializedName("date")
        var date: Date? = null
            private set

        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("location")
        var location: LocationDto? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PointDto) return false

            // Date equality compares the millisecond instant, so two points with the same time are
            // equal even when they hold separate Date objects.
            if (date != other.date) return false
            if (title != other.title) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            var result = date?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (location?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PointDto(date=$date, title=$title, location=$location)"
        }


        class LocationDto(
            @SerializedName("coordinates")
            val coordinates: LatLonDto? = null,
            @SerializedName("address")
            val address: String? = null
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is LocationDto) return false

                // Coordinates are compared through LatLonDto's own equals.
                if (coordinates != other.coordinates) return false
                if (address != other.address) return false

                return true
            }

            override fun hashCode(): Int {
                var result = coordinates?.hashCode() ?: 0
                result = 31 * result + (address?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "LocationDto(coordinates=$coordinates, address=$address)"
            }

        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RentsHistoryRouteDto) return false
        if (map != other.map) return false
        if (start != other.start) return false
        if (end != other.end) return false
        // Lists are compared element by element in order, using RentIncidentDto's value equals.
        // The same incidents in a different order make two routes unequal.
        if (incidents != other.incidents) return false
        if (labels != other.labels) return false


        return true
    }

    override fun hashCode(): Int {
        var result = map?.hashCode() ?: 0
        result = 31 * result + (start?.hashCode() ?: 0)
        result = 31 * result + (end?.hashCode() ?: 0)
        result = 31 * result + (incidents?.hashCode() ?: 0)
        result = 31 * result + (labels?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RentsHistoryRouteDto(" +
            "map=$map, " +
            "start=$start, " +
            "end=$end, " +
            "incidents=$incidents, " +
            "labels=$labels)"
    }


    /**
     * The empty companion object still lets extension functions be declared on it and called as
     * RentsHistoryRouteDto.name().
     */
    companion object
}
