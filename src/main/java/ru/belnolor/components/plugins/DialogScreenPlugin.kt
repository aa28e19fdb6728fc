/*
 * Shows one dialog at a time for a screen. It builds a sheet, modal or titled dialog from the
 * given style and sends item clicks and dismissals back to the caller. showTitledDialog creates
 * the dialog, hooks its dismiss listener and makes it current through showDialog, which dismisses
 * the previous dialog. It then applies toolbar and cancelability before showing the items. When
 * allowBackStack is set, each shown dialog is pushed on a stack, so dismissing the top one reopens
 * the one beneath. onReachedStackEnd fires when no dialog is left to show.
 */
package ru.belnolor.components.plugins

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.util.Stack
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.decoration.DialogDecoratorProvider
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.dialog.ModalDialog
import ru.belnolor.components.dialog.SheetDialog
import ru.belnolor.components.dialog.TitledDialog
import ru.belnolor.components.view.base.DialogDecorator
import ru.belnolor.components.view.base.DialogDelegates
import ru.belnolor.deli_components.dialog.DeliBaseDialog
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.extensions.orFalse

class DialogScreenPlugin(private val contextProvider: () -> Context?,
                         private val style: DialogStyle,
                         private val viewDelegates: List<AdapterDelegate> = emptyList(),
                         private val viewDecorators: List<RecyclerView.ItemDecoration>? = null,
                         private val allowBackStack: Boolean = false,
                         private val cancelable: Boolean = true,
                         private val onDialogShowed: (DeliBaseDialog) -> Unit = {},
                         private val onReachedStackEnd: () -> Unit = {},
                         private val theme: Int? = null) : ScreenPlugin, KoinComponent {

    // Keeps a dialog together with its click action, so reopening it from the stack restores its
    // handler as well.
    inner class StackedDialog(val dialog: DeliBaseDialog, val clickAction: ((ClickData) -> Unit)?)

    // Resolved through Koin and used only for the default decorators of the titled style.
    private val decoratorProvider: DialogDecoratorProvider by inject()
    // Handler for the current dialog. showDialog replaces it, dismissDialog clears it, and
    // applyToolbar reuses it as the cancel action.
    private var clickAction: ((ClickData) -> Unit)? = null
    private val dialogStack = Stack<StackedDialog>()
    private var currentDialog: DeliBaseDialog? = null
    private var extraDelegates: List<AdapterDelegate> = emptyList()

    // The dialog delegates route item clicks to handleClick, so every dialog built here reports
    // clicks through this plugin.
    private fun getDelegates() = viewDelegates + DialogDelegates.createDialogDelegates(
        this::handleClick
    )

    private fun Stack<StackedDialog>.peekOrNull(): StackedDialog? = if (!empty()) peek() else null

    private fun Stack<StackedDialog>.popOrNull(): StackedDialog? = if (!empty()) pop() else null

    private fun createDialog(context: Context): DeliBaseDialog {
        val delegates = extraDelegates + getDelegates()

        // Decorators combine differently per style. Sheet uses the custom list instead of its 20
        // spacing default, Modal adds custom ones after its 10 spacing, and Titled puts custom
        // ones before the provider default. Only Sheet gets the theme.
        return when (style) {
            is DialogStyle.Sheet -> SheetDialog(
                context = context,
                delegates = delegates,
                decorators = viewDecorators ?: DialogDecorator.spacing20Decorators(),
                cancelable = cancelable,
                theme = theme
            )
            is DialogStyle.Modal -> ModalDialog(
                context = context,
                delegates = delegates,
                decorators = DialogDecorator.spacing10Decorators() + (viewDecorators
                    ?: emptyList()),
                cancelable = cancelable
            )
            is DialogStyle.Titled -> TitledDialog(
                context = context,
                delegates = delegates,
                decorators = (viewDecorators ?: emptyList()) + decoratorProvider.getDefault(),
                cancelable = cancelable
            )
        }
    }

    // Holds the click that led to a dismissal so dismissAction receives it. It is reset after each
    // dismissal, so a later back or outside dismissal passes null.
    private var lastClickData: ClickData? = null

    private fun handleClick(data: ClickData) {
        val type = data.payload

        lastClickData = data

        // A non-null shouldDismiss decides. Otherwise the dialog closes when the payload is null
        // or Ok. For example, Ok with shouldDismiss null closes it, while Ok with shouldDismiss
        // false keeps it open.
        if (data.shouldDismiss ?: (type == null || type is UiBlockAction.Ok)) {
            currentDialog?.dismiss()
            currentDialog = null
        }

        // Runs after any dismissal, so the action already sees no current dialog.
        clickAction?.invoke(data)
    }

    private fun handleDismiss(
        context: Context,
        dialog: DeliBaseDialog,
        dismissAction: ((ClickData?) -> Unit)?,
        dialogInterface: DialogInterface
    ) {
        // Expects an Activity context. While it is finishing, both stack handling and
        // dismissAction are skipped.
        if ((context as Activity).isFinishing) return

        val shownDialog = dialogStack.peekOrNull()?.dialog

        // With an empty stack, the end callback fires only if the dismissed dialog is still
        // current, or if nothing is current because a click already cleared it. A dialog replaced
        // by a newer one does not trigger it.
        if (shownDialog == null) {
            val current = currentDialog
            if (current != null) {
                if (current == dialog) onReachedStackEnd()
            } else {
                onReachedStackEnd()
            }
        } else if (shownDialog == dialog) {
            // Drop the dismissed dialog and reopen the previous one; showDialog pushes it back
            dialogStack.popOrNull()
            // Example: with stack [A, B] and B dismissed, B and then A are popped, and showDialog
            // pushes A back, giving [A].
            val next = dialogStack.popOrNull()

            if (next != null) {
                showDialog(next.dialog, next.clickAction)
                // showDialog only registers the dialog, so it has to be shown again here.
                next.dialog.show()
                onDialogShowed(next.dialog)
            } else {
                onReachedStackEnd()
            }
        }

        // Runs for every dismissal that got past the finishing check, including ones that did not
        // change the stack.
        dismissAction?.invoke(lastClickData)
        lastClickData = null
    }

    private fun showDialog(dialog: DeliBaseDialog, clickAction: ((ClickData) -> Unit)?) {
        // The previous dialog is dismissed first. Its listener then finds another dialog on top
        // and leaves the stack alone.
        currentDialog?.dismiss()
        currentDialog = dialog
        this.clickAction = clickAction

        // With back stack off, the stack stays empty and handleDismiss takes the no-stack branch.
        if (allowBackStack) dialogStack.push(StackedDialog(dialog, clickAction))
    }

    fun updateData(uiData: UiData) {
        currentDialog?.updateItem(uiData)
    }

    fun dismissDialog() {
        currentDialog?.dismiss()
        currentDialog = null
        clickAction = null
    }

    fun getContext(): Context? = contextProvider()

    fun isShowing(): Boolean = currentDialog?.isShowing.orFalse()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Closes the current dialog when the screen is destroyed.
        dismissDialog()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun setItems(data: List<UiData>) {
        currentDialog?.setItems(data)
    }

    fun setCancelable(cancelable: Boolean) {
        currentDialog?.setCancelable(cancelable)
    }

    fun setClickable(clickable: Boolean) {
        currentDialog?.setContentClickable(clickable)
    }

    fun applyToolbar(
        data: ToolbarUiData,
        divider: Boolean,
        cancelable: Boolean
    ) {
        (currentDialog as? TitledDialog)?.let {
            it.setToolbar(data)
            it.setDividerVisible(divider)

            // Cancelling from the toolbar calls the same handler as item clicks.
            it.setCancelAction(clickAction)
            it.setDismissOnCancel(cancelable)
            it.setCloseActionEnabled(cancelable)
        }
    }

    fun showTitledDialog(
        data: TitledDialogUiData,
        clickAction: ((ClickData) -> Unit)? = null,
        cancelable: Boolean = this.cancelable,
        dismissAction: ((ClickData?) -> Unit)? = null
    ) {
        // If there is no context, nothing is created and no callback runs.
        getContext()?.let { context ->
            val dialog = createDialog(context)

            // The listener is attached before showing, so every way of closing goes through
            // handleDismiss.
            dialog.setOnDismissListener { dialogInterface ->
                handleDismiss(context, dialog, dismissAction, dialogInterface)
            }

            // Must come before applyToolbar and setCancelable, because both act on currentDialog.
            showDialog(dialog, clickAction)

            // Has no effect for sheet or modal dialogs, since the TitledDialog cast fails.
            applyToolbar(data.toolbar, data.divider, cancelable)

            setCancelable(cancelable)
            dialog.showWithItems(data.items)

            onDialogShowed(dialog)
        }
    }

    fun showItems(
        data: List<UiData>,
        clickAction: ((ClickData) -> Unit)? = null,
        cancelable: Boolean = this.cancelable,
        dismissAction: ((ClickData?) -> Unit)? = null
    ) {
        // Wraps plain items in a titled dialog with an empty toolbar and no divider.
        showTitledDialog(
            data = TitledDialogUiData(toolbar = ToolbarUiData(), divider = false, items = data),
            clickAction = clickAction,
            cancelable = cancelable,
            dismissAction = dismissAction
        )
    }
}
