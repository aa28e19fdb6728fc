/*
 * Pairs a source identifier with the list of objects involved.
 */
package ru.belnolor.deli_dgis

data class DGisMapInteraction<T : Any>(
    val sourceId: String,
    val objects: List<T>,
)
