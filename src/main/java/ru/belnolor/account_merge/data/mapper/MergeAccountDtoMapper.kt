/*
 * Converts the network response about duplicate accounts into the domain AccountDuplicatesInfo,
 * handing button conversion to the injected ButtonDtoMapper.
 */
package ru.belnolor.account_merge.data.mapper

import ru.belnolor.account_merge.data.dto.AccountDuplicatesResponse
import ru.belnolor.account_merge.domain.entity.AccountDuplicatesInfo
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.network.entity.toIconUrl

class MergeAccountDtoMapper(
    private val buttonMapper: ButtonDtoMapper
) {

    /**
     * A null title or subtitle becomes an empty string, and null buttons become an empty list
     * before mapping.
     */
    fun mapDuplicatesInfo(dto: AccountDuplicatesResponse): AccountDuplicatesInfo {
        return AccountDuplicatesInfo(
            iconUrl = dto.iconUrl.toIconUrl(),
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            buttons = buttonMapper.toUiBlocks(dto.buttons.orEmpty())
        )
    }
}
