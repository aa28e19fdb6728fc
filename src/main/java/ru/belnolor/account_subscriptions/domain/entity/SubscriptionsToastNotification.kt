package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

/**
 * Closed set of toast variants, so a when over it needs no else branch; only the action variants
 * allow a null button or action.
 */
sealed class SubscriptionsToastNotification {

    /**
     * Информационное сообщение
     *
     * @property icon - иконка сообщения
     * @property title - заголовок сообщения
     * @property subtitle - подзаголовок сообщения
     */
    data class Information(
        val icon: String,
        val title: String,
        val subtitle: String,
    ) : SubscriptionsToastNotification()

    /**
     * Уведомление с действием
     *
     * @property title - заголовок сообщения
     * @property subtitle - подзаголовок сообщения
     * @property button - кнопка действия
     */
    data class ActionButton(
        val title: String,
        val subtitle: String,
        val button: ActionButtonUiBlock?,
    ) : SubscriptionsToastNotification()

    /**
     * Уведомление с иконкой действия
     *
     * @property title - заголовок сообщения
     * @property subtitle - подзаголовок сообщения
     * @property action - событие
     */
    data class ActionIcon(
        val title: String,
        val subtitle: String,
        val action: UiBlockAction?,
    ) : SubscriptionsToastNotification()
}
