/*
 * Holds one demand: a title with current and target names and integer values.
 */
package ru.belnolor.rating.domain.entity

data class Demand(
    val title: String,
    val currentName: String,
    val targetName: String,
    val currentValue: Int,
    val targetValue: Int,
)
