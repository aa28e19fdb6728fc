/*
 * Turns the insurances response into screen data (a header, a list of content blocks and an
 * optional button) and builds the save request from a map of insurance ids to on/off flags. The
 * mapper holds no state. Each part of the response goes to its own injected mapper, and the
 * results are put together in map. createSaveRequest is a separate path used only when saving.
 */
package ru.belnolor.insurance.data.mapper

import ru.belnolor.common.domain.addItem
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.SpaceLegacyUiBlock
import ru.belnolor.common.domain.entity.ThinDividerUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.HeaderDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.insurance.data.dto.InsurancesResponse
import ru.belnolor.insurance.data.dto.InsurancesSaveRequest
import ru.belnolor.insurance.domain.entity.InsurancesData
import ru.belnolor.util.extensions.orFalse

internal class InsurancesDtoMapper(
    private val headerMapper: HeaderDtoMapper,
    private val moduleMapper: ModuleDtoMapper,
    private val buttonMapper: ButtonDtoMapper
) {

    fun map(response: InsurancesResponse): InsurancesData {
        return InsurancesData(
            headerUiBlock = mapHeader(response),
            blocks = mapModules(response),
            button = mapButton(response)
        )
    }

    private fun mapModules(response: InsurancesResponse): List<UiBlock> {
        return buildList {
            val modules = response.modules.orEmpty()

            for (module in modules) {
                // The check runs before each module, so a divider gets a spacer only when another
                // module follows it. For example, modules that map to [divider, B] give [divider,
                // spacer, B]. The spacer is requested even if that next module then maps to null.
                if (lastOrNull() is ThinDividerUiBlock) addSpacer()

                // Modules that the module mapper maps to null are skipped.
                moduleMapper.mapModule(module)?.let { mappedModule ->
                    addItem { mappedModule }
                }
            }
        }
    }

    private fun MutableList<UiBlock>.addSpacer() {
        addItem { SpaceLegacyUiBlock(SpaceLegacyUiBlock.Size.Size20) }
    }

    private fun mapHeader(response: InsurancesResponse): HeaderUiBlock {
        // A header object in the response takes priority. Only when it is null is a plain header
        // built from title and hasDivider, using the orEmpty and orFalse defaults.
        return response.header?.let(headerMapper::map) ?: HeaderUiBlock(
            title = response.title.orEmpty(),
            divider = response.hasDivider.orFalse()
        )
    }

    private fun mapButton(response: InsurancesResponse): ActionButtonUiBlock? {
        // The result is null when the response has no button.
        return response.button?.let(buttonMapper::toUiBlock)
    }

    fun createSaveRequest(
        selectedIds: Map<String, Boolean>,
        source: String
    ): InsurancesSaveRequest {
        // Each map entry becomes one Item, in the map's iteration order. An empty or
        // whitespace-only source, such as "  ", sends a null screen.
        return InsurancesSaveRequest(
            items = selectedIds.map { (id, enabled) ->
                InsurancesSaveRequest.Item(
                    id = id,
                    isActive = enabled
                )
            },
            screen = source.takeUnless { it.isBlank() }
        )
    }
}
