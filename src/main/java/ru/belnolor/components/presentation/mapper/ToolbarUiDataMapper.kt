package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.util.android.data.toCharSequenceString

class ToolbarUiDataMapper {

    /**
     * The image goes to at most one of icon, illustration or animation, chosen by its type. A
     * null image or any other type leaves all three null.
     */
    fun map(headerUiBlock: HeaderUiBlock): ToolbarUiData = with(headerUiBlock) {
        ToolbarUiData(
            title = title.toCharSequenceString(),
            subTitle = subTitle.toCharSequenceString(),
            icon = image
                ?.takeIf { it.type == HeaderUiBlock.Image.Type.ICON }
                ?.mapImageToIcon(),
            illustration = image
                ?.takeIf { it.type == HeaderUiBlock.Image.Type.ILLUSTRATION }
                ?.mapImageToIcon(),
            animation = image
                ?.takeIf { it.type == HeaderUiBlock.Image.Type.ANIMATION }
                ?.mapImageToIcon(),
            divider = divider,
        )
    }

    /**
     * All three image kinds become the same Icon.Url carrying the block's url and size. Only the
     * target field tells them apart.
     */
    private fun HeaderUiBlock.Image.mapImageToIcon(): Icon.Url = Icon.Url(
        url = url,
        width = size.width,
        height = size.height
    )
}
