package ru.belnolor.offline_mode.domain.entity

/**
 * The last rent as kept for offline mode; every field is empty when nothing was saved.
 */
data class OfflineRentInfo(
    val rentId: String,
    val carNumber: String,
    val carName: String,
    val userName: String,
)
