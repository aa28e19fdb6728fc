/*
 * Wraps the raw data, title and body into a DeliPush; the notification part is always present,
 * even when both texts are null.
 */
package ru.belnolor.deli_push_provider.mapper

import ru.belnolor.deli_push_provider.data.DeliPush

object DeliPushMapper {

    fun createPush(data: Map<String, String>, title: String?, body: String?): DeliPush {
        return DeliPush(
            data = data,
            notification = DeliPush.Notification(title, body)
        )
    }
}
