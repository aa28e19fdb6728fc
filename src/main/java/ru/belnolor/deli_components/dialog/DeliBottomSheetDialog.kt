/*
 * Supplies DeliBaseDialog with a bottom-sheet layout, a background and the RecyclerView from that
 * layout, passing null, false or zero for the remaining base arguments.
 */
package ru.belnolor.deli_components.dialog

import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.deli_components.R
import ru.belnolor.deli_components.databinding.DialogDeliBottomSheetBinding

internal class DeliBottomSheetDialog protected constructor() : DeliBaseDialog(null, false, null, null, null, 0) {

    private val viewBindingDelegate = viewBinding(DialogDeliBottomSheetBinding::bind)
    private val viewBinding by viewBindingDelegate

    override fun getLayoutRes() = R.layout.dialog_deli_bottom_sheet

    /**
     * Usable only once the dialog's view exists, because the binding is resolved from that view.
     */
    override fun getRecyclerView(): RecyclerView = viewBinding.b

    override fun getBackgroundRes() = R.drawable.bg_bottom_sheet
}
