/*
 * Groups a debug state, the galvenorUUID string and a domain name type.
 */
package ru.belnolor.debug.presentation

import ru.belnolor.debug.domain.entity.DebugState
import ru.belnolor.debug.presentation.data.DomainNameType

data class DebugViewPayload(
    val state: DebugState,
    val galvenorUUID: String,
    val domainNameType: DomainNameType
)
