/*
 * Incoming push with an optional title and body block and a string data map.
 */
package ru.belnolor.deli_notifications.domain.entity

import android.os.Bundle

data class RemoteMessage(
    val notification: Notification?,
    val data: Map<String, String>
) {
    /**
     * An empty map gives null, not an empty Bundle. Otherwise each entry is stored as a String
     * under its key.
     */
    fun toBundle(): Bundle? =
        if (data.isEmpty()) {
            null
        } else {
            Bundle().apply {
                data.forEach { (key, value) ->
                    putString(key, value)
                }
            }
        }

    data class Notification(
        val title: String?,
        val body: String?
    )
}
