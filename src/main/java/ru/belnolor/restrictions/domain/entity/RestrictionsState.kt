/*
 * Pairs a restrictions flow with its current status as one snapshot.
 */
package ru.belnolor.restrictions.domain.entity

import ru.belnolor.restrictions.navigation.RestrictionsFlow

data class RestrictionsState(
    val flow: RestrictionsFlow,
    val status: RestrictionsStatus
)
