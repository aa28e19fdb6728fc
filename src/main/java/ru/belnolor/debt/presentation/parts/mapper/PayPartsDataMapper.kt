/*
 * Deserializes a SerializedField payload with Gson into the parts DTO and converts it into
 * PayPartsDetailsData. Missing strings become empty, null charges give an empty item list, and
 * actions are translated by ActionDtoMapper.
 */
package ru.belnolor.debt.presentation.parts.mapper

import com.google.gson.Gson
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.data.dto.PayInfoDto
import ru.belnolor.debt.domain.entity.PayPartsDetailsData

class PayPartsDataMapper(
    private val gson: Gson,
    private val actionMapper: ActionDtoMapper
) {
    fun map(payload: SerializedField): PayPartsDetailsData {
        // The cast throws ClassCastException if payload.clazz deserializes into anything other
        // than PayInfoPartsDto.
        val data = gson.fromJson(payload.stringData, payload.clazz) as PayInfoDto.PayInfoPartsDto

        val title = data.title.orEmpty()
        val subtitle = data.subtitle.orEmpty()
        // A null charge entry still yields an item, with an empty id, title and status and no
        // button.
        val items = data.charges?.map { item ->
            PayPartsDetailsData.PayPartsUiItem(
                id = item?.id.orEmpty(),
                title = item?.cost?.title.orEmpty(),
                subtitle = item?.status.orEmpty(),
                button = item?.pay?.let {
                    PayPartsDetailsData.ActionPayPartsUiBlock(
                        text = it.title.orEmpty(),
                        action = actionMapper.toUiBlockAction(it.action),
                    )
                }
            )
        }.orEmpty()

        // The id is the action's string form, so a null action gives the id "null".
        val button = data.pay?.let {
            ActionButtonUiBlock(
                id = "${it.action}",
                title = it.title.orEmpty(),
                style = ActionButtonUiBlockStyle.NIGHT_PRIMARY,
                action = actionMapper.toUiBlockAction(it.action)
            )
        }

        return PayPartsDetailsData(
            title = title,
            subtitle = subtitle,
            items = items,
            button = button
        )
    }
}
