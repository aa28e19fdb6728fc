/*
 * Holds a push's key-value data and optional notification title and message.
 */
package ru.belnolor.deli_push_provider.data

data class DeliPush(
    val data: Map<String, String>,
    val notification: Notification?,
) {

    data class Notification(val title: String?, val message: String?)
}
