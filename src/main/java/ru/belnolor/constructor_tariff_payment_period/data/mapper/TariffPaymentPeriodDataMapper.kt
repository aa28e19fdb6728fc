/*
 * Turns a serialized navigation payload into the tariff payment period model. Gson first restores
 * the screen data. The header, content modules and an optional hint are then built from it, with
 * the injected module and action mappers doing the conversion.
 */
package ru.belnolor.constructor_tariff_payment_period.data.mapper

import com.google.gson.Gson
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.constructor.data.dto.ConstructorResponse
import ru.belnolor.constructor_tariff_payment_period.domain.entity.TariffPaymentPeriod
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.network.entity.resolveIconUrl

/**
 * Маппер данных тарифов для презентации
 */
internal class TariffPaymentPeriodDataMapper(
    private val gson: Gson,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val actionDtoMapper: ActionDtoMapper
) {

    fun mapPayload(navigationPayload: SerializedField): TariffPaymentPeriod {
        // Deserializes with the class stored in the payload itself and then casts, so a payload of
        // any other class throws ClassCastException here.
        val tariffScreen = gson.fromJson(
            navigationPayload.stringData,
            navigationPayload.clazz
        ) as ConstructorResponse.Total.Link.Data

        val headerBlock = HeaderUiBlock(title = tariffScreen.title.orEmpty())
        // A null module list gives an empty list, and any module the mapper returns null for is
        // dropped; three modules with one unmappable yield two blocks.
        val contentBlocks = tariffScreen.modules?.mapNotNull(moduleDtoMapper::mapModule).orEmpty()
        // With no hint in the data, hint stays null; a present hint with a null title gets an
        // empty title.
        val hint = tariffScreen.hint?.let { hint ->
            TariffPaymentPeriod.Hint(
                title = hint.title.orEmpty(),
                iconUrl = resolveIconUrl(hint.iconUrl),
                action = actionDtoMapper.toUiBlockAction(hint.action)
            )
        }
        // Divider is always false here, whatever the payload holds.
        return TariffPaymentPeriod(
            headerBlock = headerBlock,
            divider = false,
            contentBlocks = contentBlocks,
            hint = hint
        )
    }
}
