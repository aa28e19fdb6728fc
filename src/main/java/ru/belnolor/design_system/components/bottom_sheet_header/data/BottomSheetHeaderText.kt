/*
 * Sealed choice for the header's title and subtitle: the Stub singleton, or a Value wrapping one
 * ComponentText.
 */
package ru.belnolor.design_system.components.bottom_sheet_header.data

import ru.belnolor.design_system.data.text.ComponentText

public sealed class BottomSheetHeaderText {
    public object Stub : BottomSheetHeaderText()

    public data class Value(public val text: ComponentText) : BottomSheetHeaderText()
}
