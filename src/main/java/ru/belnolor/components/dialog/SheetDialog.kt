/*
 * A DeliBaseDialog that shows list content in the dialog_sheet layout. It exposes that layout's
 * RecyclerView and divider to the base class. Unlike the modal variant, it lets callers replace
 * the theme, falling back to SheetDialogTheme.
 */
package ru.belnolor.components.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.R
import ru.belnolor.components.databinding.DialogSheetBinding
import ru.belnolor.deli_components.dialog.DeliBaseDialog
import ru.belnolor.deli_components.dialog.extensions.viewBinding
import ru.belnolor.util.android.data.DialogPeekType
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

/**
 * The theme parameter is nullable so callers can forward an optional style. Passing theme = null
 * gives the same SheetDialogTheme as leaving the argument out.
 */
class SheetDialog(
    context: Context,
    delegates: List<AdapterDelegate>,
    decorators: List<RecyclerView.ItemDecoration>,
    cancelable: Boolean,
    peekType: DialogPeekType = DialogPeekType.Wrap,
    theme: Int? = R.style.SheetDialogTheme,
) : DeliBaseDialog(
        context = context,
        isCancelable = cancelable,
        delegates = delegates,
        decorators = decorators,
        peekType = peekType,
        theme = theme ?: R.style.SheetDialogTheme,
    ) {

    /**
     * bind needs contentView to already contain the dialog_sheet layout's views when this is first
     * read.
     */
    private val viewBinding: DialogSheetBinding by viewBinding { dialog: SheetDialog ->
        DialogSheetBinding.bind(dialog.contentView)
    }

    override val contentLayoutRes: Int
        get() = R.layout.dialog_sheet

    override val clickableView: View
        get() = viewBinding.dividerView
    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView
}
