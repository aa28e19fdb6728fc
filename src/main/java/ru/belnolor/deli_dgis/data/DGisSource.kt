/*
 * Identifies a source by id, with an optional anchor layer name.
 */
package ru.belnolor.deli_dgis.data

data class DGisSource(
    val id: String,
    val anchorLayer: String?,
)
