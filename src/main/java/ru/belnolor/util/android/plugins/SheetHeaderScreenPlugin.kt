package ru.belnolor.util.android.plugins

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.utils.sheet.SheetBehavior
import ru.belnolor.util.android.utils.sheet.SheetHeader

/**
 * Couples a sheet's collapsing header to its list and its behaviour: the header collapses with the
 * list only while header, list and bottom container together are taller than the sheet's parent.
 * The sheet's content (the header's parent) takes their height, up to the parent's.
 */
class SheetHeaderScreenPlugin(
    private val getRecyclerView: () -> RecyclerView,
    private val getHeader: () -> SheetHeader,
    private val getExtraBottomContainer: () -> View,
    private val getSheetParent: () -> Fragment,
    private val getSheetBehavior: () -> CoordinatorLayout.Behavior<*>?,
) : ScreenPlugin {

    private var isFullHeight: Boolean? = null

    /**
     * Called after every layout pass of the list, so the decision follows the current content.
     */
    fun onContentLayoutCompleted() {
        val parentHeight = getSheetParent().view?.height ?: return
        if (parentHeight == 0) return
        val header = getHeader()
        val recycler = getRecyclerView()

        (getSheetBehavior() as? SheetBehavior)?.let { behavior ->
            behavior.setHeader(header)
            behavior.setRecycler(recycler)
            header.setSheetBehavior(behavior)
        }

        val contentHeight = header.getView().height +
            recycler.computeVerticalScrollRange() +
            getExtraBottomContainer().height
        val fullHeight = contentHeight > parentHeight
        val sheetContent = header.getView().parent as View
        val sheetHeight = minOf(contentHeight, parentHeight)
        if (sheetContent.layoutParams.height != sheetHeight) sheetContent.updateLayoutParams { height = sheetHeight }
        // Only a change is applied: setFullHeight asks for a new layout, which calls back here.
        if (fullHeight == isFullHeight) return
        isFullHeight = fullHeight
        header.setFullHeight(fullHeight)
        if (!fullHeight) header.resetScroll()
    }
}
