/*
 * Maps a client verification response into a ClientVerificationInfo, delegating icon URLs, item
 * actions and the button to shared mappers. A null response still produces an object with empty
 * title and subtitle, no items and no button.
 */
package ru.belnolor.registration.data.mapper.verification

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.registration.data.dto.ClientVerificationInfoResponse
import ru.belnolor.registration.domain.entity.ClientVerificationInfo

class ClientVerificationDtoMapper(
    private val actionDtoMapper: ActionDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
) {

    /**
     * Only a present button reaches buttonDtoMapper; a null one stays null.
     */
    private fun mapButton(button: ButtonItemDto?): ActionButtonUiBlock? {
        return button?.let(buttonDtoMapper::toUiBlock)
    }

    /**
     * A null list gives no items, and each missing item title becomes empty.
     */
    private fun mapInfoItems(items: List<ClientVerificationInfoResponse.InfoItemDto>?) = items.orEmpty().map {
        ClientVerificationInfo.InfoItem(
            title = it.title.orEmpty(),
            subtitle = it.subtitle,
            imageUrl = it.imageUrl.toIconUrl(),
            action = actionDtoMapper.toUiBlockAction(it.action)
        )
    }

    fun mapToClientVerificationInfo(response: ClientVerificationInfoResponse?) = ClientVerificationInfo(
        title = response?.title.orEmpty(),
        subtitle = response?.subtitle.orEmpty(),
        imageUrl = response?.imageUrl.toIconUrl(),
        items = mapInfoItems(response?.items),
        button = mapButton(response?.button)
    )
}
