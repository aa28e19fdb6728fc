/*
 * Models a closed set of actions as a sealed class. Most variants carry one string, Copy adds an
 * optional toast, and Details nests items. ActionSerializer handles the whole hierarchy.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.ActionSerializer
import ru.belnolor.rents_long_api.data.network.serializer.ToastNotificationSerializer

@Serializable(with = ActionSerializer::class)
sealed class Action {
    @Serializable
    data class UrlApp(val value: String) : Action()

    @Serializable
    data class Ok(val value: String) : Action()

    @Serializable
    data class Deeplink(val value: String) : Action()

    @Serializable
    data class Copy(
        val value: String,
        @Serializable(with = ToastNotificationSerializer::class)
        val toastNotification: ToastNotification?
    ) : Action()

    @Serializable
    data class Details(
        val title: String,
        val items: List<Item>
    ) : Action() {
        @Serializable
        data class Item(
            val title: String?,
            val text: String?,
            val texts: List<Text>?
        )

        @Serializable
        data class Text(
            val start: String?,
            val middle: String?,
            val end: String?
        )
    }
}
