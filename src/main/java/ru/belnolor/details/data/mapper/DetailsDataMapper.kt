/*
 * Turns a details screen's start payload into DetailsData by one of two paths. A JSON payload is
 * decoded into a ModularSheet and mapped as a sheet, with optional analytics. A raw payload is
 * read with Gson into a DetailsDto and mapped through its module and button mappers. Both paths
 * end in the shared details mapper.
 */
package ru.belnolor.details.data.mapper

import com.google.gson.Gson
import kotlinx.serialization.json.Json
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.domain.entity.ModularSheet
import ru.belnolor.common.domain.entity.TitledDetails
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.DetailsDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.serializer.payload.ModularSheetDeserializer
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.details.data.model.DetailsData
import ru.belnolor.details.navigation.DetailsStartParams

class DetailsDataMapper(
    private val gson: Gson,
    private val json: Json,
    private val detailsDtoMapper: DetailsDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val analyticsEventsMapper: AnalyticsEventsMapper,
) {

    /**
     * The Raw branch yields no analytics data, so DetailsData keeps its null default there.
     */
    fun map(payload: DetailsStartParams.Payload): DetailsData {
        return when (payload) {
            is DetailsStartParams.Payload.Json -> {
                // The custom deserializer takes the Gson instance and button mapper so that nested
                // parts can be parsed and mapped during decoding; malformed JSON makes the decode
                // throw.
                val modularSheet = json.decodeFromString(
                    deserializer = ModularSheetDeserializer(gson, buttonDtoMapper),
                    string = payload.json
                )
                val sheet = mapModularSheet(modularSheet)
                // Analytics events are mapped only when the sheet carries them; otherwise
                // analyticsData stays null.
                val analyticsData =
                    modularSheet.analyticsEventData?.let(analyticsEventsMapper::toSingleEventsData)
                return DetailsData(
                    titledDetails = sheet,
                    analyticsData = analyticsData,
                )
            }
            is DetailsStartParams.Payload.Raw -> {
                DetailsData(titledDetails = payload.serializedField.mapRawToDetails())
            }
        }
    }

    private fun mapModularSheet(modularSheet: ModularSheet): TitledDetails {
        return detailsDtoMapper.mapSheet(modularSheet)
    }

    private fun SerializedField.mapRawToDetails(): TitledDetails {
        // The payload's class must yield a DetailsDto, or the cast throws.
        val details = gson.fromJson(stringData, clazz) as DetailsDto
        // Blocks and buttons are converted through callbacks, so the details mapper leaves each
        // element's conversion to the module and button mappers.
        return detailsDtoMapper.mapDetails(
            dto = details,
            blockProvider = { moduleDtoMapper.mapModule(it) },
            buttonProvider = ::mapButton,
        )
    }

    private fun mapButton(dto: ButtonItemDto): ActionButtonUiBlock {
        return buttonDtoMapper.toUiBlock(dto)
    }
}
