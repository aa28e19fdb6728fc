/*
 * Sealed illustration choice in which both variants carry a size: Stub holds only the size, and
 * Value adds an icon.
 */
package ru.belnolor.design_system.components.bottom_sheet_header.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize

/**
 * Callers can read size through this open property without first matching the variant.
 */
public sealed class BottomSheetHeaderIllustration(
    public open val size: ComponentSize,
) {
    public data class Stub(public override val size: ComponentSize) : BottomSheetHeaderIllustration(size)

    public data class Value(
        public override val size: ComponentSize,
        public val icon: ComponentIcon,
    ) : BottomSheetHeaderIllustration(size)
}
