/*
 * Sealed icon choice: the Stub singleton, or a Value wrapping one ComponentIcon.Image.
 */
package ru.belnolor.design_system.components.bottom_sheet_header.data

import ru.belnolor.design_system.data.ComponentIcon

public sealed class BottomSheetHeaderIcon {
    public object Stub : BottomSheetHeaderIcon()

    public data class Value(public val icon: ComponentIcon.Image) : BottomSheetHeaderIcon()
}
