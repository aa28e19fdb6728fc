/*
 * Converts a toast notification DTO into the matching UI block, either for display or wrapped in a
 * NotificationErrorException. A `when` over the DTO variants builds ActionButton and ActionIcon
 * blocks here, with button and action conversion handed to the injected mappers. Information is
 * passed whole to ToastNotificationInformationDtoMapper. A missing title or subtitle becomes an
 * empty string.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.exceptions.NotificationErrorException
import ru.belnolor.network.entity.toIconUrl

@StabilityInferred(parameters = 0)
class ToastNotificationDtoMapper(
    private val buttonDtoMapper: ButtonDtoMapper,
    private val actionDtoMapper: ActionDtoMapper,
    private val informationDtoMapper: ToastNotificationInformationDtoMapper,
) {
    /**
     * Uses the same conversion as mapToUiBlock, so the exception carries exactly the block the
     * toast would show.
     */
    fun mapToException(notificationDto: ToastNotificationDto): NotificationErrorException = NotificationErrorException(
        notificationBlock = mapToUiBlock(notificationDto),
    )

    fun mapToUiBlock(notificationDto: ToastNotificationDto): ToastNotificationUiBlock {
        val title = notificationDto.title.orEmpty()
        val subtitle = notificationDto.subtitle.orEmpty()
        // The `when` has no else branch, so a new DTO variant will not compile until it is mapped
        // here.
        return when (notificationDto) {
            is ToastNotificationDto.ActionButton -> ToastNotificationUiBlock.ActionButton(
                title = title,
                subtitle = subtitle,
                icon = ToastNotificationUiBlock.Icon.Url(url = notificationDto.icon.toIconUrl()),
                button = notificationDto.button?.let { buttonDtoMapper.toUiBlock(dto = it) },
            )

            is ToastNotificationDto.ActionIcon -> ToastNotificationUiBlock.ActionIcon(
                title = title,
                subtitle = subtitle,
                icon = ToastNotificationUiBlock.Icon.Url(url = notificationDto.icon.toIconUrl()),
                action = notificationDto.action?.let { actionDtoMapper.toUiBlockAction(dto = it) },
            )

            is ToastNotificationDto.Information -> informationDtoMapper.mapInformation(
                notificationDto = notificationDto,
            )
        }
    }
}
