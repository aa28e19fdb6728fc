/*
 * Immutable settings for a bottom sheet header: title, optional subtitle, icon, illustration,
 * close chip, style, divider mode and minimal addition height. Only title has no default, so every
 * caller must pass it, even if only as null.
 */
package ru.belnolor.design_system.components.bottom_sheet_header.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeaderStyle
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.close_button.CloseButton

/**
 * Compose's Immutable marker promises these values never change after construction.
 */
@Immutable
public data class BottomSheetHeaderData(
    public val title: BottomSheetHeaderText?,
    public val subtitle: BottomSheetHeaderText? = null,
    public val icon: BottomSheetHeaderIcon? = null,
    public val illustration: BottomSheetHeaderIllustration? = null,
    public val chipClose: Chip32Data? = CloseButton.Grey.data,
    public val style: BottomSheetHeaderStyle = BottomSheetHeaderStyle.Default,
    public val divider: BottomSheetHeaderDivider = BottomSheetHeaderDivider.Gone,
    public val minimalAdditionHeight: Int = Dimens.dimen20,
)
