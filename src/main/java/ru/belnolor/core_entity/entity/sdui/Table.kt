/*
 * Describes a "table" module as a list of layouts read from the "items" key, where each row layout
 * holds a list of cells.
 */
package ru.belnolor.core_entity.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("table")
data class Table(
    @SerialName("items")
    val layouts: List<Layout>,
) : SduiModule {

    @Serializable
    sealed interface Layout {
        @Serializable
        data class Row(val cells: List<Cell>) : Layout
    }

    @Serializable
    sealed interface Cell {
        /**
         * A cell shows a title and an optional subtitle.
         */
        @Serializable
        data class Field(
            val title: String,
            val subtitle: String?,
        ) : Cell
    }
}
