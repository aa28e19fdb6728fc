package ru.belnolor.util.android.extensions

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.belnolor.util.android.data.DialogPeekType

/**
 * Sets how far the sheet opens: [DialogPeekType.Default] keeps the behaviour's own peek height,
 * [DialogPeekType.Wrap] opens it to its content's height, [DialogPeekType.Max] stretches it to the
 * whole window, [DialogPeekType.Exact] peeks at its size. Call it after setContentView.
 */
fun BottomSheetDialog.setPeekType(peekType: DialogPeekType) {
    when (peekType) {
        DialogPeekType.Default -> behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        DialogPeekType.Wrap -> behavior.expandSkippingCollapsed()
        DialogPeekType.Max -> {
            findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let { it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT } }
            behavior.expandSkippingCollapsed()
        }
        is DialogPeekType.Exact -> behavior.peekHeight = peekType.size
    }
}

private fun BottomSheetBehavior<*>.expandSkippingCollapsed() {
    skipCollapsed = true
    state = BottomSheetBehavior.STATE_EXPANDED
}
