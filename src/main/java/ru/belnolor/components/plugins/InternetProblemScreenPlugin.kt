/*
 * Shows a non-cancelable internet-problem dialog whose clicks go through one handler, onClick, set
 * by showInternetProblem. Choosing "endRent" opens a second, cancelable dialog from
 * EndRentDialogFactory while the first stays open; other choices close everything and pass the
 * click to the caller's clickAction. Both dialogs share one DialogDelegates instance, which
 * forwards each click to whatever onClick holds at that moment.
 */
package ru.belnolor.components.plugins

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.decoration.DialogDecoratorProvider
import ru.belnolor.components.dialog.TitledDialog
import ru.belnolor.components.presentation.dialog_factory.EndRentDialogFactory
import ru.belnolor.components.view.base.DialogDelegates
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class InternetProblemScreenPlugin(
    private val contextProvider: () -> Context?
) : ScreenPlugin, KoinComponent {

    private val decoratorProvider: DialogDecoratorProvider by inject()
    private val endRentFactory: EndRentDialogFactory by inject()

    private var onClick: ((ClickData) -> Unit)? = null

    private var dialog: TitledDialog? = null
    private var endRentDialog: TitledDialog? = null

    /**
     * Created once and given to every dialog; handleClick reads onClick at click time, so clicks
     * after dismissDialogs are dropped.
     */
    private val delegates = DialogDelegates.createDialogDelegates(::handleClick)

    private fun createDialog(
        context: Context,
        isCancelable: Boolean
    ): TitledDialog {
        return TitledDialog(
            context = context,
            delegates = delegates,
            decorators = listOf(decoratorProvider.getDefault()),
            cancelable = isCancelable
        )
    }

    private fun handleClick(data: ClickData) {
        onClick?.invoke(data)
    }

    private fun showEndRentDialog() {
        val context = contextProvider() ?: return
        val dialog = createDialog(
            context = context,
            isCancelable = true
        )
        val data = endRentFactory.createDialogData()
        configureDialog(
            dialog = dialog,
            data = data.toolbar,
            divider = data.divider,
            isShowCloseButton = true
        )
        dialog.showWithItems(data.items)

        // Clearing the reference when the end-rent dialog closes lets "cancel" take effect again.
        dialog.setOnDismissListener { endRentDialog = null }
        endRentDialog = dialog
    }

    fun dismissDialogs() {
        dialog?.dismiss()
        dialog = null
        endRentDialog?.dismiss()
        endRentDialog = null
        onClick = null
    }

    fun configureDialog(
        dialog: TitledDialog,
        data: ToolbarUiData,
        divider: Boolean,
        isShowCloseButton: Boolean
    ) {
        dialog.setToolbar(data)
        dialog.setDividerVisible(divider)
        // Passes the onClick value current at this moment, so showInternetProblem must assign
        // onClick before calling here.
        dialog.setCancelAction(onClick)
        dialog.setCloseActionEnabled(isShowCloseButton)
    }

    fun showInternetProblem(
        data: TitledDialogUiData,
        clickAction: (ClickData) -> Unit
    ) {
        val context = contextProvider() ?: return
        // A dialog from an earlier call is closed before being replaced; onClick is then
        // overwritten, so only the newest clickAction receives clicks.
        this.dialog?.dismiss()
        val dialog = createDialog(
            context = context,
            isCancelable = false
        )

        onClick = {
            when (it.dataId) {
                "endRent" -> showEndRentDialog()
                "cancel" -> {
                    // Ignored while the end-rent dialog is open
                    if (endRentDialog == null) {
                        // Runs before clickAction, which this closure has captured, so clearing
                        // onClick does not stop the forward and nothing the handler opens here is
                        // closed afterwards.
                        dismissDialogs()
                        clickAction.invoke(it)
                    }
                }
                "call_us" -> {
                    dismissDialogs()
                    clickAction.invoke(it)
                }
                else -> {
                    dismissDialogs()
                    clickAction.invoke(it)
                }
            }
        }
        configureDialog(
            dialog = dialog,
            data = data.toolbar,
            divider = data.divider,
            isShowCloseButton = false
        )
        // Not cancelable and without a close button, unlike the end-rent dialog; stored only after
        // it is shown.
        dialog.showWithItems(data.items)
        this.dialog = dialog
    }
}
