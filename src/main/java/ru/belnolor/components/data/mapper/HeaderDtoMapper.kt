/*
 * Builds HeaderUiBlock values from three header shapes: HeaderDto, the header nested in a
 * DetailsDto, and SheetHeader. Only HeaderDto images get a real size, through SizeDtoMapper. The
 * other paths use Size(0, 0). Image type strings map to ILLUSTRATION or ANIMATION, and anything
 * else defaults to ICON.
 */
package ru.belnolor.components.data.mapper

import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.Size
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.extensions.orFalse

class HeaderDtoMapper(
    private val sizeMapper: SizeDtoMapper,
) {

    /**
     * The divider is false unless hasDivider is explicitly true. The image is null when the DTO
     * has none.
     */
    fun map(dto: HeaderDto) = HeaderUiBlock(
        title = dto.title.orEmpty(),
        subTitle = dto.subTitle.orEmpty(),
        image = dto.toImage(),
        divider = dto.hasDivider.orFalse(),
    )

    /**
     * When a nested header exists, an Image is always created, even if the header has no image
     * data; its type is then ICON and its URL is whatever toIconUrl gives for null. The divider is
     * forced off in that case, and only the fallback branch honours dto.hasDivider.
     */
    fun fromDetails(dto: DetailsDto): HeaderUiBlock = dto.header?.let {
        HeaderUiBlock(
            title = it.title.orEmpty(),
            subTitle = it.subtitle.orEmpty(),
            image = HeaderUiBlock.Image(
                url = it.image?.icon?.url.toIconUrl(),
                size = Size(0, 0),
                type = when (it.image?.type) {
                    "illustration" -> HeaderUiBlock.Image.Type.ILLUSTRATION
                    "animation" -> HeaderUiBlock.Image.Type.ANIMATION
                    else -> HeaderUiBlock.Image.Type.ICON
                },
            ),
            divider = false,
        )
    } ?: HeaderUiBlock(
        title = dto.title.orEmpty(),
        subTitle = dto.subTitle.orEmpty(),
        divider = dto.hasDivider.orFalse(),
    )

    /**
     * A sheet without an image yields a header with a null image.
     */
    fun fromSheetHeader(sheetHeader: SheetHeader) = HeaderUiBlock(
        title = sheetHeader.title.orEmpty(),
        subTitle = sheetHeader.subtitle.orEmpty(),
        image = sheetHeader.image?.to(),
        divider = false,
    )


    /**
     * The when covers the Icon, Illustration and Animation subtypes. Each keeps its URL value and
     * gets the matching type with a zero size.
     */
    private fun SheetHeader.Image.to() =
        when (this) {
            is SheetHeader.Image.Icon ->
                HeaderUiBlock.Image(
                    url = url.value,
                    size = Size(0, 0),
                    type = HeaderUiBlock.Image.Type.ICON,
                )

            is SheetHeader.Image.Illustration -> HeaderUiBlock.Image(
                url = url.value,
                size = Size(0, 0),
                type = HeaderUiBlock.Image.Type.ILLUSTRATION,
            )

            is SheetHeader.Image.Animation -> HeaderUiBlock.Image(
                url = url.value,
                size = Size(0, 0),
                type = HeaderUiBlock.Image.Type.ANIMATION,
            )
        }

    /**
     * The width and height from the DTO pass through SizeDtoMapper, so a missing size becomes 0 by
     * 0.
     */
    private fun HeaderDto.toImage(): HeaderUiBlock.Image? = image?.let { img ->
        HeaderUiBlock.Image(
            url = img.url.toIconUrl(),
            size = sizeMapper.map(img.size),
            type = img.toImageType(),
        )
    }

    /**
     * Case-sensitive: "Animation" or a null type yields ICON.
     */
    private fun HeaderDto.Image.toImageType() = when (type) {
        "illustration" -> HeaderUiBlock.Image.Type.ILLUSTRATION
        "animation" -> HeaderUiBlock.Image.Type.ANIMATION
        else -> HeaderUiBlock.Image.Type.ICON
    }
}
