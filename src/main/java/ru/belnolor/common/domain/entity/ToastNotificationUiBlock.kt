/*
 * A closed set of toast notifications that share a title, a subtitle and an optional icon. Each
 * variant adds nothing, a nullable action or a nullable action button.
 */
package ru.belnolor.common.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

@Deprecated("")
sealed class ToastNotificationUiBlock {

    data class Information(
        val title: String,
        val subtitle: String,
        val icon: Icon?,
    ) : ToastNotificationUiBlock()

    data class ActionIcon(
        val title: String,
        val subtitle: String,
        val icon: Icon?,
        val action: UiBlockAction?,
    ) : ToastNotificationUiBlock()

    data class ActionButton(
        val title: String,
        val subtitle: String,
        val icon: Icon?,
        val button: ActionButtonUiBlock?,
    ) : ToastNotificationUiBlock()

    /**
     * An icon comes either from a drawable resource id or from a URL string.
     */
    sealed interface Icon {
        data class Drawable(
            val resId: Int,
        ) : Icon

        data class Url(
            val url: String,
        ) : Icon
    }
}
