/*
 * Converts the serialized start payload into debt details data. Gson decodes stringData into
 * payload.clazz, and the result is cast to DebtsUiDto. Every nullable field then becomes non-null:
 * a missing string becomes empty, and a missing items or buttons list becomes an empty list.
 * Buttons are converted through ButtonDtoMapper, keeping their order.
 */
package ru.belnolor.debt.presentation.unpaid.mapper

import com.google.gson.Gson
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.data.dto.DebtsUiDto
import ru.belnolor.debt.domain.entity.DebtsUnpdaidDetailsData

internal class DebtsUnpaidDetailsDataMapper(
    private val gson: Gson,
    private val buttonDtoMapper: ButtonDtoMapper
) {

    fun map(payload: SerializedField): DebtsUnpdaidDetailsData {
        val detailsDto =
            gson.fromJson(payload.stringData, payload.clazz) as DebtsUiDto

        return DebtsUnpdaidDetailsData(
            title = detailsDto.title.orEmpty(),
            subtitle = detailsDto.subtitle.orEmpty(),
            items = detailsDto.items?.map { itemDto ->
                DebtsUnpdaidDetailsData.DebtsUiItem(
                    createdAt = itemDto.createdAt.orEmpty(),
                    description = itemDto.description.orEmpty(),
                    amount = itemDto.amount.orEmpty()
                )
            }.orEmpty(),
            buttons = detailsDto.buttons?.map(buttonDtoMapper::toUiBlock).orEmpty()
        )
    }
}
