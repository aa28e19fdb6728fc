/*
 * A sheet-themed DeliBaseDialog with a toolbar above its list, whose close action can dismiss the
 * dialog and run a callback. The init block wires that close action to onCancelClicked. The
 * setters change the toolbar data, close visibility, divider and dismiss policy, and set the
 * callback. These can be called at any time after construction, because the click handler reads
 * dismissOnCancel and cancelAction only when the close action is clicked.
 */
package ru.belnolor.components.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.databinding.DialogTitledBinding
import ru.belnolor.components.view.extensions.bindToolbar
import ru.belnolor.deli_components.dialog.DeliBaseDialog
import ru.belnolor.deli_components.dialog.extensions.viewBinding
import ru.belnolor.util.android.data.DialogPeekType
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData

class TitledDialog(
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
        theme = R.style.SheetDialogTheme,
    ) {

    private val viewBinding: DialogTitledBinding by viewBinding { dialog: TitledDialog ->
        DialogTitledBinding.bind(dialog.contentView)
    }

    /**
     * Starts as true, so closing dismisses the dialog unless setDismissOnCancel(false) is called
     * first.
     */
    private var dismissOnCancel: Boolean = true
    /**
     * When null, closing only dismisses; with dismissOnCancel also false, closing does nothing.
     */
    private var cancelAction: ((ClickData) -> Unit)? = null

    override val contentLayoutRes: Int
        get() = R.layout.dialog_titled

    /**
     * Touches viewBinding during construction, so contentView must be available once the
     * DeliBaseDialog constructor has returned.
     */
    init {
        viewBinding.toolbar.setOnActionCloseClickListener { onCancelClicked() }
        viewBinding.recyclerView.setupDefaults()
    }

    /**
     * The clickable view is separatorView, which is a different view from the divider that
     * setDividerVisible toggles.
     */
    override val clickableView: View
        get() = viewBinding.separatorView
    override val recyclerView: RecyclerView
        get() = viewBinding.recyclerView

    fun setCloseActionEnabled(visible: Boolean) {
        viewBinding.toolbar.setActionCloseEnabled(visible)
    }

    fun setDividerVisible(visible: Boolean) {
        viewBinding.divider.setVisible(visible)
    }

    fun setDismissOnCancel(dismiss: Boolean) {
        dismissOnCancel = dismiss
    }

    fun setToolbar(data: ToolbarUiData) {
        viewBinding.toolbar.bindToolbar(data)
    }

    /**
     * Set action on cancel view clicked
     * @param clickAction: launch on click
     */
    fun setCancelAction(clickAction: ((ClickData) -> Unit)?) {
        cancelAction = clickAction
    }

    private fun onCancelClicked() {
        // The dismiss happens before the callback. The callback still runs when dismissOnCancel is
        // false, and it always receives a ClickData built from "cancel".
        if (dismissOnCancel) dismiss()
        cancelAction?.invoke(ClickData("cancel"))
    }
}
