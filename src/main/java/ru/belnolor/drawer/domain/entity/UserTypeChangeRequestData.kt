/*
 * Payload of a single user-type change request, with toB2b giving the requested direction.
 */
package ru.belnolor.drawer.domain.entity

data class UserTypeChangeRequestData(
    val toB2b: Boolean
)
