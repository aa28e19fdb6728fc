/*
 * A DeliBaseDialog that shows delegate-driven list content using the modal theme. It supplies the
 * base class with the dialog_modal layout, the RecyclerView that holds the items, and the divider
 * as its clickable view. Cancelability, decorators and peek type go to the base unchanged, and
 * peek type defaults to Wrap.
 */
package ru.belnolor.components.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.R
import ru.belnolor.components.databinding.DialogModalBinding
import ru.belnolor.deli_components.dialog.DeliBaseDialog
import ru.belnolor.deli_components.dialog.extensions.viewBinding
import ru.belnolor.util.android.data.DialogPeekType
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

class ModalDialog(
    context: Context,
    delegates: List<AdapterDelegate>,
    decorators: List<RecyclerView.ItemDecoration>,
    cancelable: Boolean,
    peekType: DialogPeekType = DialogPeekType.Wrap,
) : DeliBaseDialog(
        context = context,
        isCancelable = cancelable,
        delegates = delegates,
        decorators = decorators,
        peekType = peekType,
        theme = R.style.ModalDialogTheme,
    ) {

    /**
     * Binds to contentView on first access. That view must already hold the dialog_modal layout,
     * because bind looks up the child views by id.
     */
    private val viewBinding: DialogModalBinding by viewBinding { dialog: ModalDialog ->
        DialogModalBinding.bind(dialog.contentView)
    }

    override val contentLayoutRes: Int
        get() = R.layout.dialog_modal

    /**
     * The divider, not the list, is exposed as the clickable view.
     */
    override val clickableView: View
        get() = viewBinding.dividerView
    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView
}
