/*
 * Pairs whether a sheet is locked with the SheetLockStrategy chosen for it.
 */
package ru.belnolor.components.sheets.single_sheet

data class SheetLockState(val isLocked: Boolean, val strategy: SheetLockStrategy)
