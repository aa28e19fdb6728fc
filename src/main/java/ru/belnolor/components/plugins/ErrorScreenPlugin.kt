/*
 * Turns a UiError into one of three dialogs and routes their clicks back to the caller. showError
 * creates a DialogScreenPlugin for item or titled errors, or an InternetProblemScreenPlugin, on
 * first use and keeps it in a slot. Clicks reach handleAction, which opens screens for two fixed
 * ids and otherwise runs CommonActionProcessor, passing its result to the listeners from the
 * latest showError call. When a dialog's stack runs out, its slot is cleared and onDismiss fires,
 * except after onDestroy.
 */
package ru.belnolor.components.plugins

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.dialog.DialogOpenMode
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.utils.openFaq
import ru.belnolor.components.utils.openFromAppValues
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.android.utils.recycler.ClickData

class ErrorScreenPlugin(
    private val onDismiss: () -> Unit = {},
    private val style: DialogStyle = DialogStyle.Modal,
    private val dialogOpenMode: DialogOpenMode = DialogOpenMode.Multiple,
    private val contextProvider: () -> Context?
) : ScreenPlugin, KoinComponent {

    private val actionProcessor: CommonActionProcessor by inject()

    // Filled lazily by showError and reset to null when a dialog ends or dismissDialogs runs;
    // isCurrentOrNone compares against these slots to tell a live plugin from a replaced one.
    private var simpleDialog: DialogScreenPlugin? = null
    private var titledDialog: DialogScreenPlugin? = null
    private var internetProblemPlugin: InternetProblemScreenPlugin? = null

    // Set only by onDestroy; once true, dismiss still clears the listeners but never calls
    // onDismiss.
    private var dismissed = false

    // Shared by every open dialog and overwritten by each showError call, so clicks answer the
    // most recent caller; onActionOkClick takes precedence when set.
    private var onActionClick: ((String) -> Unit)? = null
    private var onActionOkClick: ((UiBlockAction.Ok) -> Unit)? = null

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        dismissed = true
        dismissDialogs()
    }

    private fun ensureSimpleDialog() {
        if (simpleDialog == null) {
            // Declared before construction so the callback can capture its own instance; a
            // callback from a plugin no longer in the slot is ignored and cannot clear a newer
            // one.
            var plugin: DialogScreenPlugin? = null
            plugin = DialogScreenPlugin(
                contextProvider = contextProvider,
                style = style,
                onReachedStackEnd = { if (isCurrentOrNone(plugin)) onSimpleDialogDismiss() }
            )
            simpleDialog = plugin
        }
    }

    private fun ensureTitledDialog() {
        if (titledDialog == null) {
            // Same capture pattern as ensureSimpleDialog, but always with the Titled style
            // regardless of the constructor's style.
            var plugin: DialogScreenPlugin? = null
            plugin = DialogScreenPlugin(
                contextProvider = contextProvider,
                style = DialogStyle.Titled,
                onReachedStackEnd = { if (isCurrentOrNone(plugin)) onTitledDialogDismiss() }
            )
            titledDialog = plugin
        }
    }

    // True when the plugin is in either dialog slot, or when all three slots are empty, so a late
    // callback after dismissDialogs still reaches onDismiss.
    private fun isCurrentOrNone(plugin: DialogScreenPlugin?): Boolean =
        plugin === simpleDialog || plugin === titledDialog ||
            (simpleDialog == null && titledDialog == null && internetProblemPlugin == null)

    private fun processAction(clickData: ClickData) {
        actionProcessor.dispatchAction(clickData) { result ->
            val okAction = result as? UiBlockAction.Ok
            // The Ok result's actionId wins: a click with dataId "retry" that yields Ok(actionId =
            // "pay") reports "pay"; any other result reports "retry", with empty params for the Ok
            // listener.
            val dataId = okAction?.actionId ?: clickData.dataId
            if (onActionOkClick != null) {
                val params = okAction?.params.orEmpty()
                val uiBlockAction = UiBlockAction.Ok(
                    actionId = dataId,
                    params = params
                )
                onActionOkClick?.invoke(uiBlockAction)
            } else {
                onActionClick?.invoke(dataId)
            }
        }
    }

    fun showError(
        uiError: UiError,
        onActionClick: ((String) -> Unit)? = null,
        onActionOkClick: ((UiBlockAction.Ok) -> Unit)? = null,
        dismissAction: ((ClickData) -> Unit)? = null
    ) {
        // In Single mode all existing dialogs close before the new one opens; in Multiple mode
        // they are left open.
        if (dialogOpenMode is DialogOpenMode.Single) {
            dismissDialogs()
        }
        this.onActionClick = onActionClick
        this.onActionOkClick = onActionOkClick
        when (uiError) {
            is UiError.Items -> {
                ensureSimpleDialog()
                simpleDialog?.showItems(
                    data = uiError.uiItems,
                    clickAction = ::handleAction,
                    cancelable = uiError.isCancellable,
                    dismissAction = dismissAction?.let { action -> { data -> action(data ?: ClickData()) } }
                )
            }

            is UiError.TitledDialog -> {
                ensureTitledDialog()
                titledDialog?.showTitledDialog(
                    data = uiError.titledDialogUiData,
                    clickAction = ::handleAction,
                    cancelable = uiError.isCancellable,
                    dismissAction = dismissAction?.let { action -> { data -> action(data ?: ClickData()) } }
                )
            }

            is UiError.InternetProblemDialog -> {
                // The plugin is reused across calls; its previous dialogs are closed before the
                // new one is shown.
                if (internetProblemPlugin == null) {
                    internetProblemPlugin = InternetProblemScreenPlugin(contextProvider)
                } else {
                    internetProblemPlugin?.dismissDialogs()
                }
                internetProblemPlugin?.showInternetProblem(
                    data = uiError.titledDialogUiData,
                    clickAction = ::handleAction
                )
            }
        }
    }

    private fun onSimpleDialogDismiss() {
        simpleDialog = null
        dismiss()
    }

    private fun onTitledDialogDismiss() {
        titledDialog = null
        dismiss()
    }

    private fun routeClick(data: ClickData) {
        when (data.dataId) {
            "manual_close" -> {
                // Both fixed ids bypass the action processor and listeners, and are dropped
                // silently when no Context is available.
                val context = contextProvider() ?: return
                context.openFaq()
            }

            "call_us" -> {
                val context = contextProvider() ?: return
                context.openFromAppValues()
            }

            else -> processAction(data)
        }
    }

    // Clears the listeners but does not dismiss any dialog, because this runs from a dialog's own
    // dismiss callback.
    private fun dismiss() {
        onActionClick = null
        onActionOkClick = null
        if (!dismissed) {
            onDismiss()
        }
    }

    private fun handleAction(data: ClickData) {
        routeClick(data)
    }

    // Closes and forgets every dialog and clears both listeners without calling onDismiss itself;
    // later showError calls recreate the slots.
    fun dismissDialogs() {
        simpleDialog?.dismissDialog()
        simpleDialog = null
        onActionClick = null
        onActionOkClick = null
        titledDialog?.dismissDialog()
        titledDialog = null
        internetProblemPlugin?.dismissDialogs()
        internetProblemPlugin = null
    }
}
