/*
 * Builds BottomSheetHeaderData for a bottom sheet header from two sources: a HeaderUiBlock or a
 * SheetHeader. Each method fills at most one of the icon and illustration slots according to the
 * image kind, and leaves both null when there is no image. The HeaderUiBlock path takes
 * illustration size from the block and lets the caller pick the close chip and style. The
 * SheetHeader path uses a fixed illustration size, can drop the close button, and supports a
 * hidden divider. The class holds no state.
 */
package ru.belnolor.components.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeaderStyle
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderDivider
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIcon
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.close_button.CloseButton
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.dpToPx

class BottomSheetHeaderUiDataMapper {

    /**
     * By default the header uses the grey close chip and the Default style.
     */
    fun mapHeaderUiBlock(
        block: HeaderUiBlock,
        chipCloseData: Chip32Data = CloseButton.Grey.data,
        style: BottomSheetHeaderStyle = BottomSheetHeaderStyle.Default,
    ): BottomSheetHeaderData {

        val headerUiBlockImage = block.image
        // imageType is null only when there is no image, and then the null branch clears both
        // slots. The other branches read url and size from headerUiBlockImage, which is present
        // whenever a type is.
        val imageType: HeaderUiBlock.Image.Type? = headerUiBlockImage?.type

        val icon: BottomSheetHeaderIcon.Value?
        val illustration: BottomSheetHeaderIllustration.Value?

        when (imageType) {
            HeaderUiBlock.Image.Type.ICON -> {
                icon = BottomSheetHeaderIcon.Value(
                    icon = ComponentIcon.Image.Url(url = headerUiBlockImage.url),
                )
                illustration = null
            }
            // Illustrations and animations both go into the illustration slot with the block's own
            // width and height. They differ only in whether the ComponentIcon is an image or an
            // animation.
            HeaderUiBlock.Image.Type.ILLUSTRATION -> {
                icon = null
                illustration = BottomSheetHeaderIllustration.Value(
                    size = ComponentSize(
                        width = headerUiBlockImage.size.width,
                        height = headerUiBlockImage.size.height,
                    ),
                    icon = ComponentIcon.Image.Url(url = headerUiBlockImage.url),
                )
            }
            HeaderUiBlock.Image.Type.ANIMATION -> {
                icon = null
                illustration = BottomSheetHeaderIllustration.Value(
                    size = ComponentSize(
                        width = headerUiBlockImage.size.width,
                        height = headerUiBlockImage.size.height,
                    ),
                    icon = ComponentIcon.Animation.Url(url = headerUiBlockImage.url),
                )
            }
            null -> {
                icon = null
                illustration = null
            }
        }

        // block.divider set to true shows the divider at all times, and false shows it only when
        // collapsed. This path never hides the divider.
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(text = block.title.toComponentText()),
            subtitle = BottomSheetHeaderText.Value(text = block.subTitle.toComponentText()),
            icon = icon,
            illustration = illustration,
            chipClose = chipCloseData,
            style = style,
            divider = if (block.divider) BottomSheetHeaderDivider.Visible
            else BottomSheetHeaderDivider.VisibleWhenCollapsed,
        )
    }

    /**
     * When isCloseButtonEnabled is false, chipClose is null. The style is always Default.
     */
    fun mapSheetHeader(
        headerData: SheetHeader,
        isCloseButtonEnabled: Boolean = true
    ): BottomSheetHeaderData {
        val headerImage = headerData.image
        val closeButtonData = if (isCloseButtonEnabled) CloseButton.Grey.data else null

        val icon: BottomSheetHeaderIcon.Value?
        val illustration: BottomSheetHeaderIllustration.Value?
        when (headerImage) {
            is SheetHeader.Image.Icon -> {
                icon = BottomSheetHeaderIcon.Value(
                    icon = ComponentIcon.Image.Url(url = headerImage.url.value),
                )
                illustration = null
            }
            is SheetHeader.Image.Illustration -> {
                icon = null
                // The illustration size is fixed at 156 by 132 dp, converted to pixels, whatever
                // the image's own size. The animation branch below uses the same size.
                illustration = BottomSheetHeaderIllustration.Value(
                    size = ComponentSize(
                        width = 156.dpToPx(),
                        height = 132.dpToPx(),
                    ),
                    icon = ComponentIcon.Image.Url(url = headerImage.url.value),
                )
            }
            is SheetHeader.Image.Animation -> {
                icon = null
                illustration = BottomSheetHeaderIllustration.Value(
                    size = ComponentSize(
                        width = 156.dpToPx(),
                        height = 132.dpToPx(),
                    ),
                    icon = ComponentIcon.Animation.Url(url = headerImage.url.value),
                )
            }
            null -> {
                icon = null
                illustration = null
            }
        }

        // Each divider mode maps one-to-one, and HIDDEN is the only way in this class to get Gone.
        val divider = when (headerData.dividerMode) {
            SheetHeader.DividerMode.ALWAYS_VISIBLE -> BottomSheetHeaderDivider.Visible
            SheetHeader.DividerMode.VISIBLE_ON_COLLAPSE -> BottomSheetHeaderDivider.VisibleWhenCollapsed
            SheetHeader.DividerMode.HIDDEN -> BottomSheetHeaderDivider.Gone
        }

        // A null title or subtitle becomes empty text, so the text slots are always present.
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(text = (headerData.title ?: "").toComponentText()),
            subtitle = BottomSheetHeaderText.Value(
                text = (headerData.subtitle ?: "").toComponentText()
            ),
            icon = icon,
            illustration = illustration,
            chipClose = closeButtonData,
            style = BottomSheetHeaderStyle.Default,
            divider = divider,
        )
    }

    private companion object
}
