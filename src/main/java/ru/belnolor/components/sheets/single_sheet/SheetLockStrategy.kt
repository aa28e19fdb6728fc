/*
 * Closed set of four lock strategies, each a singleton compared by identity.
 */
package ru.belnolor.components.sheets.single_sheet

sealed class SheetLockStrategy {
    object LockContent : SheetLockStrategy()
    object LockSheet : SheetLockStrategy()
    object LockAll : SheetLockStrategy()
    object LockSwipe : SheetLockStrategy()
}
