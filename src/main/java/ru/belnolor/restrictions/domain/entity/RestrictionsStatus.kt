/*
 * Lists five singleton statuses; each is an object, so matching needs no properties.
 */
package ru.belnolor.restrictions.domain.entity

sealed class RestrictionsStatus {
    object Loading : RestrictionsStatus()
    object Requested : RestrictionsStatus()
    object Passed : RestrictionsStatus()
    object Rejected : RestrictionsStatus()
    object Error : RestrictionsStatus()
}
