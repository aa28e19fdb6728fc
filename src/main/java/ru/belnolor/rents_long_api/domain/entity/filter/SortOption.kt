/*
 * Models a sort choice serialized by kotlinx.serialization, keyed in JSON as title, field and
 * direction.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SortOption(
    val title: String,
    @SerialName("field")
    val sortType: SortType,
    @SerialName("direction")
    val sortOrder: SortOrder
) {

    @JvmInline
    @Serializable
    value class SortType(val type: String)

    enum class SortOrder {
        /**
         * The serialized names Asc and Desc replace the constant names, so input must use that
         * exact casing.
         */
        @SerialName("Asc")
        ASC,

        @SerialName("Desc")
        DESC
    }
}
