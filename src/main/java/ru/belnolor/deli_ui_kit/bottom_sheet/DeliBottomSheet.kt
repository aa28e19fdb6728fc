/*
 * A CoordinatorLayout that lazily binds its child views through ViewDeliBottomSheetBinding and
 * lazily creates a BottomSheetSharedTransition that is given this view.
 */
package ru.belnolor.deli_ui_kit.bottom_sheet

import androidx.coordinatorlayout.widget.CoordinatorLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.databinding.ViewDeliBottomSheetBinding

class DeliBottomSheet protected constructor() : CoordinatorLayout(null) {

    private val viewBinding by viewBinding(ViewDeliBottomSheetBinding::bind)

    private val sharedTransition by lazy { BottomSheetSharedTransition(this) }
}
