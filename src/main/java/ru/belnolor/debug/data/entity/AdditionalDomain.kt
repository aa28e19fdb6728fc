/*
 * Holds one extra domain's name and value, and whether it may be edited.
 */
package ru.belnolor.debug.data.entity

data class AdditionalDomain(
    val name: String,
    val value: String,
    val isEditable: Boolean
)
