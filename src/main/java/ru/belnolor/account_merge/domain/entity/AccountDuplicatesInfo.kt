package ru.belnolor.account_merge.domain.entity

/**
 * Content for the duplicate-account screen; buttons are shown in list order.
 */
data class AccountDuplicatesInfo(
    val iconUrl: String,
    val title: String,
    val subtitle: String,
    val buttons: List<AccountDuplicateButton>,
)
