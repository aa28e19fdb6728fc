/*
 * Converts an optional size DTO to a Size by passing each dimension through dpToPx. A null DTO or
 * null dimension counts as 0.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.SizeDto
import ru.belnolor.common.domain.entity.Size
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.extensions.orZeroInt

class SizeDtoMapper {
    fun map(dto: SizeDto?) = Size(
        width = dto?.width.orZeroInt().dpToPx(),
        height = dto?.height.orZeroInt().dpToPx(),
    )
}
