/*
 * Holds the restriction queue still to show, ids at start, ids the user accepted, and latest
 * status.
 */
package ru.belnolor.restrictions.presentation

import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.restrictions.domain.entity.RestrictionsState

data class RestrictionsViewPayload(
    val pendingRestrictions: List<ModularError>,
    val initialRestrictionsIds: List<String>,
    val acceptedRestrictionsIds: List<String>,
    val state: RestrictionsState? = null,
)
