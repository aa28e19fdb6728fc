/*
 * Builds the collapsed preview row of features. It always has exactly 3 slots, or 4 when there is
 * only one feature. The first slots hold full chips. The last slot holds a full chip, a row of
 * icons, or three icons plus a "+N" counter. Any slots left unused are padded with Stub entries.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.R
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData
import ru.belnolor.car.presentation.info.data.CarShortOptionUiData
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.util.domain.ResourceManager

@StabilityInferred(parameters = 0)
internal class CarInfoOptionsPreviewUiDataMapper(
    private val resourceManager: ResourceManager,
    private val optionMapper: CarInfoOptionUiDataMapper,
) {

    fun toPreviewData(options: List<CarFeature>): List<CarFeaturesPreviewUiData> {
        val data = mutableListOf<CarFeaturesPreviewUiData?>()
        // 1 option gives 1 Full chip plus 3 Stubs. An empty list gives 3 Stubs.
        val lastIndex = if (options.size == 1) 4 else 3
        options.forEachIndexed { index, carOption ->
            data += when (index) {
                in 0 until lastIndex - 1 -> CarFeaturesPreviewUiData.Full(optionMapper.map(carOption))
                // All options from here to the end are folded into this last slot. Later indices
                // map to null and are dropped.
                lastIndex - 1 -> {
                    val rest = options.subList(index, options.size)
                    when {
                        // With exactly 3 options, the third one still gets a full chip.
                        rest.size == 1 -> {
                            CarFeaturesPreviewUiData.Full(optionMapper.map(carOption))
                        }
                        // More than 4 leftover options: show 3 icons and count the rest. For
                        // example, 7 options leave 5 here, so the slot shows 3 icons and a counter
                        // of 2 with id "id_short_option_4".
                        rest.size > visibleLimit -> {
                            val available = rest.subList(fromIndex = 0, toIndex = 3)
                            val counterOption = rest.subList(
                                fromIndex = 3, toIndex = rest.size,
                            )
                            CarFeaturesPreviewUiData.Short(
                                optionsUiData = available
                                    .map { CarShortOptionUiData.Icon(it.id, it.iconUrl) }
                                    .plus(
                                        CarShortOptionUiData.Counter(
                                            id = "id_short_option_${available.size + 1}",
                                            text = resourceManager.getFormattedString(
                                                R.string.B,
                                                counterOption.size,
                                            ),
                                        )
                                    ),
                            )
                        }
                        else -> {
                            // 2 to 4 leftover options are all shown as icons, with no counter.
                            CarFeaturesPreviewUiData.Short(
                                optionsUiData = rest.map { CarShortOptionUiData.Icon(it.id, it.iconUrl) },
                            )
                        }
                    }
                }
                else -> null
            }
        }
        // Counts only real entries, so the list reaches lastIndex even when there are fewer
        // options than slots.
        repeat(lastIndex - data.count { it != null }) { data += CarFeaturesPreviewUiData.Stub }
        return data.filterNotNull()
    }

    private companion object {
        /**
         * The largest number of leftover options that are shown as icons only. Anything above this
         * switches to three icons plus a counter.
         */
        const val visibleLimit = 4
    }
}
