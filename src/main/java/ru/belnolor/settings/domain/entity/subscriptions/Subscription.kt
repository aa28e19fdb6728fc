/*
 * Holds one subscription's identifier, display name and whether it is active.
 */
package ru.belnolor.settings.domain.entity.subscriptions

data class Subscription(
    val id: String,
    val name: String,
    val active: Boolean
)
