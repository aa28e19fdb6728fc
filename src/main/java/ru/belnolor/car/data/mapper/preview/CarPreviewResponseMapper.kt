/*
 * Assembles a CarPreview from a preview response. The car, header info, feature parameters, module
 * blocks and buttons each come from their own injected mapper, and absent or null pieces are
 * skipped rather than failing.
 */
package ru.belnolor.car.data.mapper.preview

import ru.belnolor.car.data.dto.preview.CarPreviewResponse
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.domain.entity.CarPreview
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.common.data.mapper.HeaderAdditionalDtoMapper

class CarPreviewResponseMapper(
    private val paramsMapper: CarFeaturesDtoMapper,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val buttonDtoMapper: ButtonDtoMapper,
    private val headerAdditionalDtoMapper: HeaderAdditionalDtoMapper,
    private val carDtoMapper: CarDtoMapper,
) {

    fun mapPreview(carPreviewDto: CarPreviewResponse): CarPreview {
        // For parameters, each details group has its null items removed before mapFeatures, and
        // groups that map to null are dropped. Null details, modules or buttons give empty lists,
        // and null button entries are skipped before toUiBlock.
        return CarPreview(
            car = carDtoMapper.mapPreviewToCar(carPreviewDto),
            headerAdditionalData = carPreviewDto.additionalInfo?.let {
                // Header data is mapped only when additionalInfo is present; otherwise it stays
                // null.
                headerAdditionalDtoMapper.map(it)
            },
            parameters = carPreviewDto.car?.details
                ?.mapNotNull { paramsMapper.mapFeatures(it?.items?.filterNotNull().orEmpty()) }
                .orEmpty(),
            blocks = carPreviewDto.modules
                .orEmpty()
                .mapNotNull(moduleDtoMapper::mapModule),
            buttons = carPreviewDto.buttons
                .orEmpty()
                .mapNotNull { it?.let(buttonDtoMapper::toUiBlock) }
        )
    }

}
