/*
 * Push content in which only uniqueKey and clickUrl may be null.
 */
package ru.belnolor.deli_notifications.domain.entity

data class PushData(
    val uniqueKey: String?,
    val title: String,
    val message: String,
    val imageUrl: String,
    val clickUrl: String?,
    val buttons: List<PushAction>
)
