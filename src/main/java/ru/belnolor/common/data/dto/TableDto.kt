/*
 * Gson-decoded table module made of rows of cells, where each cell holds a title and a subtitle.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Rows and cells are both read from the JSON key items, one nesting level apart.
 */
internal data class TableDto(
    @SerializedName("items")
    val rows: List<TableRowDto>? = null,
): TypedModuleDto() {
    companion object
    data class TableRowDto(
        @SerializedName("items")
        val cells: List<TableCellDto>? = null,
    )

    data class TableCellDto(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
    )

}
