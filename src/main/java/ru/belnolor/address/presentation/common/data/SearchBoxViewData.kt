/*
 * Wraps one search box State, which is Data with results, Error with a description, or the Loading
 * singleton. Data and Error keep their values in lateinit or mutable fields rather than
 * constructor parameters. They define their own equals, hashCode and toString over those fields,
 * so two instances compare by content. Each of these methods reads the lateinit fields, so those
 * fields must be set first.
 */
package ru.belnolor.address.presentation.common.data

import ru.belnolor.address.domain.entity.Address
import ru.belnolor.util.data.LatLon

data class SearchBoxViewData(
    val state: State,
) {

    /**
     * The base constructor values stay private to State; Data and Error pass all nulls, while
     * Loading passes an empty string, null coordinates and an empty list.
     */
    sealed class State private constructor(
        private val previewAddress: String?,
        private val coordinates: LatLon?,
        private val resultsItems: List<SearchItemUiData>?,
    ) {
        /**
         * Search results for a preview address; coordinates and payload may stay null, but
         * previewAddress and resultsItems are lateinit and throw
         * UninitializedPropertyAccessException if read while unset.
         */
        class Data protected constructor() : State(null, null, null) {
            lateinit var previewAddress: String
            var coordinates: LatLon? = null
            lateinit var resultsItems: List<SearchItemUiData>
            var payload: Address? = null

            /**
             * Equal only when all four fields match; lists compare element by element, so a
             * rebuilt result list with equal items still counts as equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Data) return false

                if (previewAddress != other.previewAddress) return false
                if (coordinates != other.coordinates) return false
                if (resultsItems != other.resultsItems) return false
                if (payload != other.payload) return false

                return true
            }

            /**
             * Uses the usual 31-multiplier fold, where a null coordinates or payload adds 0; with
             * both null the result is 31 * (961 * previewAddress.hashCode() +
             * resultsItems.hashCode()).
             */
            override fun hashCode(): Int {
                var result = previewAddress.hashCode()
                result = 31 * result + (coordinates?.hashCode() ?: 0)
                result = 31 * result + resultsItems.hashCode()
                result = 31 * result + (payload?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Data(previewAddress=$previewAddress, coordinates=$coordinates, resultsItems=$resultsItems, payload=$payload)"
            }
        }

        /**
         * The failed search state; both strings are lateinit, so equals, hashCode and toString
         * throw until each is set.
         */
        class Error protected constructor() : State(null, null, null) {
            lateinit var previewAddress: String
            lateinit var resultsDescription: String

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Error) return false

                if (previewAddress != other.previewAddress) return false
                if (resultsDescription != other.resultsDescription) return false

                return true
            }

            override fun hashCode(): Int {
                var result = previewAddress.hashCode()
                result = 31 * result + resultsDescription.hashCode()
                return result
            }

            override fun toString(): String {
                return "Error(previewAddress=$previewAddress, resultsDescription=$resultsDescription)"
            }
        }

        /**
         * A single shared instance, so every Loading value is the same object and compares equal
         * by identity.
         */
        object Loading : State("", null, emptyList())
    }
}
