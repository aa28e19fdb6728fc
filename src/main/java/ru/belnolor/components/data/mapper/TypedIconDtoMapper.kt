/*
 * Maps a typed icon DTO to either a design-system ComponentIcon or a NetworkMedia, both built from
 * the DTO's URL passed through toIconUrl. The two methods branch the same way, sending Image and
 * Animation to their counterparts.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.dto.TypedIconDto
import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.network.entity.toIconUrl

@StabilityInferred(parameters = 0)
class TypedIconDtoMapper {

    /**
     * Any variant other than Image or Animation returns null rather than a fallback icon.
     */
    fun toComponentIcon(dto: TypedIconDto): ComponentIcon? = when (dto) {
        is TypedIconDto.Image -> ComponentIcon.Image.Url(url = dto.url.toIconUrl())
        is TypedIconDto.Animation -> ComponentIcon.Animation.Url(url = dto.url.toIconUrl())
        else -> null
    }

    fun toNetworkMedia(dto: TypedIconDto): NetworkMedia? = when (dto) {
        is TypedIconDto.Image -> NetworkMedia.Image(url = dto.url.toIconUrl())
        is TypedIconDto.Animation -> NetworkMedia.Animation(url = dto.url.toIconUrl())
        else -> null
    }
}
