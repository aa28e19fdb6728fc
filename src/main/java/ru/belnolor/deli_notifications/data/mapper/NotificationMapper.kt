/*
 * Converts an incoming RemoteMessage into NotificationData. It prefers the notification block and
 * falls back to fixed keys in the data map, with buttons parsed from JSON by the injected Gson.
 */
package ru.belnolor.deli_notifications.data.mapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.belnolor.deli_notifications.data.dto.PushActionDto
import ru.belnolor.deli_notifications.domain.entity.NotificationData
import ru.belnolor.deli_notifications.domain.entity.RemoteMessage

class NotificationMapper(
    private val gson: Gson,
) {

    fun map(remoteMessage: RemoteMessage): NotificationData? {
        val remoteNotification = remoteMessage.notification
        val body = remoteNotification?.body
        val data = remoteMessage.data
        // This is null when data is empty, so a notification-only message yields NotificationData
        // with no bundle.
        val bundle = remoteMessage.toBundle()
        return when {
            // This branch wins even when data is non-empty. A null title becomes "", but a null
            // body skips this branch.
            remoteNotification != null && body != null -> NotificationData(
                title = remoteNotification.title ?: "",
                message = body,
                bundle = bundle
            )
            // Missing keys become "", so a map holding only unrelated keys still maps to a
            // notification with blank text.
            data.isNotEmpty() -> {
                val uniqueKey = data["uniqueKey"] ?: ""
                val title = data["title"] ?: ""
                val message = data["message"] ?: ""
                val imageUrl = data["imageUrl"] ?: ""
                val clickUrl = data["clickUrl"] ?: ""
                // Malformed buttons JSON yields no actions instead of failing the whole message.
                val buttons = runCatching {
                    val buttonsJson = data["buttons"] ?: ""
                    when {
                        buttonsJson.isEmpty() -> {
                            emptyList()
                        }
                        else -> {
                            // Builds the runtime type for List<PushActionDto>, because the generic
                            // argument is erased.
                            val buttonsType = TypeToken.getParameterized(List::class.java, PushActionDto::class.java).type
                            // Gson may return null for input such as "null"; that is treated as
                            // an empty list.
                            gson.fromJson<List<PushActionDto>>(buttonsJson, buttonsType) ?: emptyList()
                        }
                    }
                }.getOrDefault(emptyList())
                // Null button fields become "". For example, {"text":"Open"} gives Action("",
                // "Open", "").
                val actions = buttons.map {
                    NotificationData.Action(it.uniqueKey ?: "", it.text ?: "", it.url ?: "")
                }
                NotificationData(
                    id = uniqueKey,
                    title = title,
                    message = message,
                    imageUrl = imageUrl,
                    actionUrl = clickUrl,
                    bundle = bundle,
                    actions = actions
                )
            }
            else -> null
        }
    }
}
