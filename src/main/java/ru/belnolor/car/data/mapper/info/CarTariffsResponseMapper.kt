/*
 * Turns a car tariffs response into the domain CarTariffs.Data. Preview items and expanded blocks
 * go through CarInfoTariffsMapper, modules go through ModuleDtoMapper, and the optional extra
 * action goes through a private extension below.
 */
package ru.belnolor.car.data.mapper.info

import ru.belnolor.car.data.dto.info.CarTariffsDto
import ru.belnolor.car.data.dto.info.CarTariffsResponse
import ru.belnolor.car.domain.entity.CarTariffs
import ru.belnolor.components.data.mapper.ModuleDtoMapper

class CarTariffsResponseMapper(
    private val carInfoTariffsMapper: CarInfoTariffsMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
) {

    fun mapResponse(carTariffsDto: CarTariffsResponse): CarTariffs.Data {
        val carTariffs = carTariffsDto.carTariffs
        // If the carTariffs section is null, Data is still built: preview and expand get empty
        // item lists, and extraAction stays null. Modules that mapModule maps to null are dropped.
        return CarTariffs.Data(
            preview = carInfoTariffsMapper.mapTariffsPreview(
                tariffsDto = carTariffs?.preview?.items.orEmpty(),
                activeItemsMode = carTariffs?.preview?.activeItemsMode,
            ),
            expand = carInfoTariffsMapper.mapBlocks(carTariffs?.expanded?.items.orEmpty()),
            modules = carTariffsDto.modules.mapNotNull { moduleDtoMapper.mapModule(it, true) },
            extraAction = carTariffs?.extraAction?.mapExtraAction()
        )
    }

    private fun CarTariffsDto.ExtraActionDto.mapExtraAction(): CarTariffs.Data.ExtraAction {
        // A missing actionId becomes an empty string, and details is passed through unchanged.
        return CarTariffs.Data.ExtraAction(actionId.orEmpty(), details)
    }

}
