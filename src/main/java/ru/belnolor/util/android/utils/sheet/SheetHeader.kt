package ru.belnolor.util.android.utils.sheet

import android.view.View

/**
 * A collapsing header on top of a bottom sheet, coupled to the sheet's [SheetBehavior].
 */
interface SheetHeader {

    fun getView(): View

    /** True while the header is scrolled to its top, i.e. fully expanded. */
    fun isAtTop(): Boolean

    val isExpanded: Boolean
        get() = isAtTop()

    fun setSheetBehavior(behavior: SheetBehavior)

    fun resetScroll()

    fun setFullHeight(isFullHeight: Boolean)
}
