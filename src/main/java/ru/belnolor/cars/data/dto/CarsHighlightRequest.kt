/*
 * Request body carrying an optional center, optional bounds, the list of cars with their positions
 * and an init flag. Every field is private, so other code can only build and serialize it.
 * Equality, hashing and text form are written by hand to compare instances by content.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName

class CarsHighlightRequest(
    @SerializedName("center")
    private val center: List<Double>?,
    @SerializedName("bounds")
    private val bounds: Bounds?,
    @SerializedName("cars")
    private val cars: List<CarInfo>,
    @SerializedName("init")
    private val isFirstRequest: Boolean?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarsHighlightRequest) return false

        if (center != other.center) return false
        if (bounds != other.bounds) return false
        if (cars != other.cars) return false
        if (isFirstRequest != other.isFirstRequest) return false

        return true
    }

    /**
     * The cars list is non-null, so it is hashed directly without the null fallback used for the
     * other fields.
     */
    override fun hashCode(): Int {
        var result = center?.hashCode() ?: 0
        result = 31 * result + (bounds?.hashCode() ?: 0)
        result = 31 * result + cars.hashCode()
        result = 31 * result + (isFirstRequest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CarsHighlightRequest(center=$center, bounds=$bounds, cars=$cars, isFirstRequest=$isFirstRequest)"
    }

    /**
     * Pairs an integer car id with its position as a list of doubles; two entries are equal only
     * when the id and every coordinate match in order.
     */
    class CarInfo(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("location")
        private val location: List<Double>,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarInfo) return false

            if (id != other.id) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + location.hashCode()
            return result
        }

        override fun toString(): String {
            return "CarInfo(id=$id, location=$location)"
        }
    }
}
