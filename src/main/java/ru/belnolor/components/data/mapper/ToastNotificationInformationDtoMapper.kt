/*
 * Builds the Information toast UI block from its DTO, turning an absent title or subtitle into an
 * empty string and converting the icon with toIconUrl.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.network.entity.toIconUrl

@StabilityInferred(parameters = 0)
class ToastNotificationInformationDtoMapper {
    /**
     * ToastNotificationDtoMapper calls this for the Information variant. The class holds no state.
     */
    fun mapInformation(
        notificationDto: ToastNotificationDto.Information,
    ): ToastNotificationUiBlock.Information {
        val title = notificationDto.title.orEmpty()
        val subtitle = notificationDto.subtitle.orEmpty()
        return ToastNotificationUiBlock.Information(
            title = title,
            subtitle = subtitle,
            icon = ToastNotificationUiBlock.Icon.Url(url = notificationDto.icon.toIconUrl()),
        )
    }
}
