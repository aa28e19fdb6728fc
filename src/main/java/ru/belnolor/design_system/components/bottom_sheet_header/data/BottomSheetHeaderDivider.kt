/*
 * Closed set of three singleton divider modes, so a when over them needs no else branch.
 */
package ru.belnolor.design_system.components.bottom_sheet_header.data

public sealed class BottomSheetHeaderDivider {
    public object Gone : BottomSheetHeaderDivider()
    public object Visible : BottomSheetHeaderDivider()
    public object VisibleWhenCollapsed : BottomSheetHeaderDivider()
}
