/*
 * Holds the id of the last restricted action, or null.
 */
package ru.belnolor.car.presentation.book

data class CarBookViewPayload(
    val lastRestrictedActionId: String?,
)
