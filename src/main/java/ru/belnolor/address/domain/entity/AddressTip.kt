/*
 * Defines the tip cases: an Empty one keyed by favourite type and discount, and a Suggestion that
 * wraps an AddressSuggestion.
 */
package ru.belnolor.address.domain.entity

import java.io.Serializable

sealed class AddressTip : Serializable {

    data class Empty(
        val type: FavoriteType,
        private val discount: String?,
    ) : AddressTip()

    class Suggestion protected constructor() : AddressTip() {

        private var suggestion: AddressSuggestion? = null

        /**
         * Two Suggestion tips are equal when their wrapped suggestions are equal, including when
         * both are null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Suggestion) return false
            return suggestion == other.suggestion
        }

        override fun hashCode(): Int = suggestion!!.hashCode()

        override fun toString(): String = "Suggestion(suggestion=$suggestion)"
    }
}
