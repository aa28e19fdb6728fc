/*
 * Settings state: the photo-saving switch plus a bank card, email and profile, each of which may
 * be null.
 */
package ru.belnolor.settings.presentation.settings

import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData

data class SettingsViewPayload(
    val inspectionPhotosSwitch: Boolean,
    val bankCard: BankCard?,
    val email: UserData.Email?,
    val profile: Profile?,
)
