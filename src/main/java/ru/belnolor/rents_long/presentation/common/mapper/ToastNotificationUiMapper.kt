/*
 * Converts domain toast notifications into two target models: ToastNotificationUiBlock for UI
 * block actions, and the design-system ToastUiData for the information kind only.
 */
package ru.belnolor.rents_long.presentation.common.mapper

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification

class ToastNotificationUiMapper {

    fun mapToUiBlock(action: ToastNotification?): ToastNotificationUiBlock? {
        // A null notification, or a subtype not listed here, yields null. Each listed kind keeps
        // its title, turns a null subtitle into an empty string and passes the icon URL through
        // nullToEmpty. The action-icon and action-button kinds are built with their action and
        // button set to null, so only their text and icon carry over.
        return when (action) {
            is ToastNotification.Information -> {
                ToastNotificationUiBlock.Information(
                    title = action.title,
                    subtitle = action.subtitle ?: "",
                    icon = ToastNotificationUiBlock.Icon.Url(
                        url = action.iconUrl.nullToEmpty()
                    )
                )
            }

            is ToastNotification.ActionIcon -> {
                ToastNotificationUiBlock.ActionIcon(
                    title = action.title,
                    subtitle = action.subtitle ?: "",
                    icon = ToastNotificationUiBlock.Icon.Url(
                        url = action.iconUrl.nullToEmpty()
                    ),
                    action = null
                )
            }

            is ToastNotification.ActionButton -> {
                ToastNotificationUiBlock.ActionButton(
                    title = action.title,
                    subtitle = action.subtitle ?: "",
                    icon = ToastNotificationUiBlock.Icon.Url(
                        url = action.iconUrl.nullToEmpty()
                    ),
                    button = null
                )
            }

            else -> null
        }
    }

    /**
     * Unlike mapToUiBlock, the subtitle stays nullable here, and the start icon is set only when
     * iconUrl is present, built from its value.
     */
    fun mapToToastUiData(action: ToastNotification.Information): ToastUiData {
        return ToastUiData.Information(
            title = action.title,
            subtitle = action.subtitle,
            iconStart = action.iconUrl?.let {
                ComponentIcon.Image.Url(it.value)
            }
        )
    }

}
