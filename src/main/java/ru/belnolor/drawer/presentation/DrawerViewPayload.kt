/*
 * Holds the drawer's raw inputs; every field has a default, so DrawerViewPayload() is an empty,
 * not-loading starting value.
 */
package ru.belnolor.drawer.presentation

import ru.belnolor.settings.domain.entity.Profile

internal data class DrawerViewPayload(
    val profile: Profile? = null,
    val loading: Boolean = false,
    val hasUnpaid: Boolean = false,
    val walletBalance: String? = null,
    val unreadChatMessages: Int = 0,
)
