package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.SizeDto
import ru.belnolor.common.domain.entity.Size
import ru.belnolor.util.android.extensions.toPixels
import ru.belnolor.util.extensions.orZero

/**
 * Missing sizes or dimensions become 0 before conversion, so the result is never null.
 */
internal class SizeDtoMapper {
    fun map(dto: SizeDto?) = Size(
        width = dto?.width.orZero().toPixels(),
        height = dto?.height.orZero().toPixels(),
    )
}
