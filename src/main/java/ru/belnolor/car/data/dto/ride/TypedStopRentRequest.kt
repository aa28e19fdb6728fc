/*
 * Holds the Gson request bodies for stopping a rent, in two shapes that differ only in how photos
 * are sent. The older shape sends photos as plain strings. The current shape sends photo objects
 * with id, url, ML scores and a deletion flag. Both use the shared Parking type. JSON keys come
 * from the SerializedName annotations, not from the Kotlin property names, so renaming a property
 * does not change the wire format.
 */
package ru.belnolor.car.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto

sealed interface TypedStopRentRequest {
    /**
     * The field set matches StopRentRequest except that photos is a list of bare strings, and any
     * use of this type is flagged as deprecated.
     */
    @Deprecated("")
    data class StopRentRequestOld(
        @SerializedName("photos")
        val photos: List<String>?,
        @SerializedName("skipPhoto")
        val isSkipPhoto: Boolean?,
        @SerializedName("photoElapsedTime")
        val photoElapsedTime: Long?,
        @SerializedName("parking")
        val parking: Parking?,
        @SerializedName("coordinates")
        val coordinates: LatLonDto?,
        @SerializedName("bleEnabled")
        val isBleEnabled: Boolean,
        @SerializedName("bleOn")
        val isBleOn: Boolean,
        @SerializedName("telemetry")
        val telemetry: String?,
        @SerializedName("usedTokens")
        val usedTokens: List<String>,
    ) : TypedStopRentRequest

    data class StopRentRequest(
        @SerializedName("photos")
        val photos: List<Photo>?,
        @SerializedName("skipPhoto")
        val isSkipPhoto: Boolean?,
        @SerializedName("photoElapsedTime")
        val photoElapsedTime: Long?,
        @SerializedName("parking")
        val parking: Parking?,
        @SerializedName("coordinates")
        val coordinates: LatLonDto?,
        @SerializedName("bleEnabled")
        val isBleEnabled: Boolean,
        @SerializedName("bleOn")
        val isBleOn: Boolean,
        @SerializedName("telemetry")
        val telemetry: String?,
        @SerializedName("usedTokens")
        val usedTokens: List<String>,
    ) : TypedStopRentRequest {
        /**
         * Every field is nullable, so a photo entry may carry any subset of id, url, scores and
         * the deletion flag.
         */
        data class Photo(
            @SerializedName("id")
            val id: Int?,
            @SerializedName("url")
            val url: String?,
            @SerializedName("mlResult")
            val mlResult: MlResult?,
            @SerializedName("wasDeleted")
            val wasDeleted: Boolean?,
        ) {
            /**
             * The property notRel maps to the snake_case key not_rel, while hard and rel keep
             * their names.
             */
            data class MlResult(
                @SerializedName("hard")
                val hard: Double?,
                @SerializedName("not_rel")
                val notRel: Double?,
                @SerializedName("rel")
                val rel: Double?,
            )
        }
    }

    /**
     * Both request shapes use this type, and either the level or the place may be null.
     */
    data class Parking(
        @SerializedName("level")
        val level: String?,
        @SerializedName("place")
        val place: String?,
    )
}
