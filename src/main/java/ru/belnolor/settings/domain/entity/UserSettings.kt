/*
 * Bundles per-user settings such as support contacts, contract and auto-hold flags, the rating
 * switch and the expiring documents count.
 */
package ru.belnolor.settings.domain.entity

/**
 * Only updateUrl has a default, so callers may leave it out.
 */
data class UserSettings(
    val supportPhone: String,
    val isNeedToSignContract: Boolean,
    val isRadarAutobookingAvailable: Boolean,
    val isNeedShowAutoFixHold: Boolean,
    val autoHoldValue: String,
    val isRatingEnabled: Boolean,
    val supportContactList: List<*>,
    val autoChooseCar: Boolean,
    val expiringDocumentsCount: Int,
    val updateUrl: String? = null,
)
