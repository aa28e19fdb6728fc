/*
 * Assembles a ModularError from its DTO by delegating each part to an injected mapper: header,
 * modules, buttons and toast notification. Missing header or notification leaves the matching
 * field null. Missing module or button lists become empty lists. The helpers only wrap the
 * delegate calls and handle nulls, so every conversion rule lives in the injected mappers.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.error.ModularErrorDto
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

class ModularErrorDtoMapper(
    private val headerMapper: HeaderDtoMapper,
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val toastMapper: ToastNotificationDtoMapper,
) {
    /**
     * id is the DTO's toString output, so it depends on how ModularErrorDto implements toString.
     */
    fun map(dto: ModularErrorDto) = ModularError(
        id = dto.toString(),
        title = dto.header?.let { mapHeader(it) },
        content = mapModules(dto.modules),
        actions = mapButtons(dto.buttons),
        notification = dto.notification?.let { mapToast(it) }
    )

    /**
     * Always returns a block; the null check on the header happens in map.
     */
    private fun mapHeader(header: HeaderDto): HeaderUiBlock {
        return headerMapper.map(header)
    }

    /**
     * Modules that ModuleDtoMapper cannot map come back null and are dropped, so content may be
     * shorter than the DTO list.
     */
    private fun mapModules(modules: List<TypedModuleDto>?): List<UiBlock> {
        return modules?.mapNotNull { module -> moduleMapper.mapModule(module) } ?: emptyList()
    }

    /**
     * Buttons map one to one with no filtering, so the number of actions equals the number of
     * button DTOs.
     */
    private fun mapButtons(buttons: List<ButtonItemDto>?): List<ActionButtonUiBlock> {
        return buttons?.map { buttonDto ->
            buttonMapper.toUiBlock(buttonDto)
        } ?: emptyList()
    }

    /**
     * Always returns a block; the null check on the notification happens in map.
     */
    private fun mapToast(notification: ToastNotificationDto): ToastNotificationUiBlock {
        return toastMapper.mapToUiBlock(notification)
    }
}
