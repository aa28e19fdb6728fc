/*
 * Turns launch params into a start mode. A Load flow maps straight through. A Show flow
 * deserializes its embedded JSON into a TypedDetailsDto and hands the header, each module and the
 * optional button to their injected DTO mappers. The results are assembled into InsurancesData.
 * Gson and the three mappers are only read, so one instance can serve repeated calls.
 */
package ru.belnolor.insurance.presentation.mapper

import com.google.gson.Gson
import ru.belnolor.common.domain.addItem
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.SpaceLegacyUiBlock
import ru.belnolor.common.domain.entity.ThinDividerUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.insurance.domain.entity.InsurancesData
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.insurance.presentation.data.InsuranceFlowData
import ru.belnolor.util.extensions.orFalse

internal class InsuranceFlowMapper(
    private val gson: Gson,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val headerDtoMapper: HeaderDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
) {

    fun toFlowData(params: InsuranceStartParams): InsuranceFlowData {
        return when (val flow = params.flow) {
            is InsuranceStartParams.Flow.Load -> {
                InsuranceFlowData.Load
            }
            is InsuranceStartParams.Flow.Show -> {
                // Gson deserializes into the class carried by the params. The cast then requires
                // that class to be a TypedDetailsDto, and any other type fails here with a
                // ClassCastException.
                val modulesDto =
                    gson.fromJson(flow.serializedField.stringData, flow.serializedField.clazz) as TypedDetailsDto

                // A DTO header takes priority. Without one, a header is built from the flat title,
                // which falls back to empty, and from hasDivider passed through orFalse.
                val headerUiBlock = modulesDto.header
                    ?.let { headerDtoMapper.map(it) }
                    ?: HeaderUiBlock(title = modulesDto.title.orEmpty(), divider = modulesDto.hasDivider.orFalse())

                val insurancesData = InsurancesData(
                    headerUiBlock = headerUiBlock,
                    blocks = buildList {
                        // If modules is null, blocks stays empty. The divider check runs before
                        // each module is mapped, so a divider followed by any module gets a Size20
                        // spacer. For example, [A, Divider, B] becomes [A, Divider, Space20, B],
                        // while a trailing divider gets no spacer. The spacer is added even when
                        // the next module maps to null.
                        modulesDto.modules?.forEach { dto ->
                            if (lastOrNull() is ThinDividerUiBlock) {
                                addItem { SpaceLegacyUiBlock(SpaceLegacyUiBlock.Size.Size20) }
                            }
                            moduleDtoMapper.mapModule(dto)?.let { block ->
                                addItem { block }
                            }
                        }
                    },
                    button = modulesDto.button?.let(buttonDtoMapper::toUiBlock),
                )
                InsuranceFlowData.Show(insurancesData)
            }
        }
    }
}
