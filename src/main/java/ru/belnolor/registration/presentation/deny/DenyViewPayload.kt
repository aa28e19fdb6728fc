/*
 * Profile data for the deny screen, null when none was loaded.
 */
package ru.belnolor.registration.presentation.deny

import ru.belnolor.settings.domain.entity.UserData

data class DenyViewPayload(
    val userData: UserData?,
)
