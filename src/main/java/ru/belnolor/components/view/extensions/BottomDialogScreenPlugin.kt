/*
 * Shows three bottom dialogs through DialogScreenPlugin.showItems: a confirmation that closes the
 * app, a logout prompt that navigates to login, and a menu built from several blocks. Each entry
 * point first asks its contextProvider for a Context and shows nothing when that returns null. The
 * context resolves strings and is captured by the click handlers. Clicks come back as ClickData,
 * and handlers branch on its dataId through runIfAccept and runIfCancel.
 */
package ru.belnolor.components.view.extensions

import android.content.Context
import ru.belnolor.components.R
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.closeApp
import ru.belnolor.util.android.extensions.navigateToLogin
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal fun DialogScreenPlugin.showConfirmationDialog(
    dismissAction: ((ClickData?) -> Unit)? = null,
    contextProvider: () -> Context?,
) {
    contextProvider.invoke()?.let { context ->
        showItems(
            data = DialogData.acceptCancelBlock(
                text = context.getString(R.string.confirmation_dialog_title),
                acceptAction = context.getString(R.string.dialog_action_text),
            ),
            clickAction = { data -> handleConfirmClick(context, data) },
            cancelable = true,
            dismissAction = dismissAction
        )
    }
}

private fun handleConfirmClick(
    context: Context,
    data: ClickData,
) {
    // exitApp runs only inside the runIfAccept block for the clicked dataId, while the caller's
    // dismissAction is handed straight to showItems.
    data.dataId.runIfAccept {
        exitApp(context)
    }
}

private fun exitApp(context: Context) {
    context.closeApp()
}

internal fun DialogScreenPlugin.showLogoutDialog(
    dismissAction: ((ClickData?) -> Unit)?,
    contextProvider: () -> Context?,
) {
    contextProvider.invoke()?.let { context ->
        showItems(
            data = DialogData.acceptCancelBlock(
                text = context.getString(R.string.logout_dialog_title),
                acceptAction = context.getString(R.string.dialog_action_text),
            ),
            clickAction = { data -> handleLogoutClick(this, data) },
            dismissAction = dismissAction
        )
    }
}

private fun handleLogoutClick(
    plugin: DialogScreenPlugin,
    data: ClickData,
) {
    data.dataId.runIfAccept {
        plugin.logout()
    }
}

private fun DialogScreenPlugin.logout() {
    // If getContext returns null, the logout click does nothing.
    getContext()?.navigateToLogin()
}

internal fun DialogScreenPlugin.showMenuDialog(
    contextProvider: () -> Context?,
    acceptAction: (() -> Unit)? = null,
    declineAction: (() -> Unit)? = null,
    dismissAction: (() -> Unit)? = null,
) {
    contextProvider.invoke()?.let { context ->
        showItems(
            data = buildList {
                // buildList collects the UiData rows in order, so the call order in fillMenuItems
                // fixes the on-screen order.
                fillMenuItems(declineAction, context)
            },
            clickAction = { data ->
                handleMenuClick(
                    context = context,
                    acceptAction = acceptAction,
                    declineAction = declineAction,
                    data = data
                )
            },
            cancelable = true,
            dismissAction = { data -> onDismissClick(dismissAction, data) }
        )
    }
}

private fun MutableList<UiData>.fillMenuItems(
    declineAction: (() -> Unit)?,
    context: Context,
) {
    addItem { buildTitleItem() }
    addItems { buildPrimaryItems(context) }
    addItems { buildSecondaryItems(context) }
    addItems { buildConfirmItems(context) }
    // The footer block is added only when a declineAction exists; for example,
    // showMenuDialog(provider) gives the space, sequence, uppercase and action blocks, four in
    // all, with no footer.
    if (declineAction != null) addItems { buildFooterItems(context) }
}

private fun buildTitleItem(): UiData {
    return DialogData.defaultSpace()
}

private fun buildPrimaryItems(context: Context): List<UiData> {
    return DialogData.sequenceBlock(
        sequence = context.getString(R.string.menu_dialog_sequence_text),
    )
}

private fun buildSecondaryItems(context: Context): List<UiData> {
    return DialogData.uppercaseTextBlock(
        text = context.getString(R.string.menu_dialog_uppercase_text),
    )
}

private fun buildConfirmItems(context: Context): List<UiData> {
    return DialogData.mintActionBlock(
        text = context.getString(R.string.dialog_action_text),
    )
}

private fun buildFooterItems(context: Context): List<UiData> {
    return DialogData.actionBlock(
        text = context.getString(R.string.menu_dialog_footer_text),
    )
}

private fun handleMenuClick(
    context: Context,
    acceptAction: (() -> Unit)?,
    declineAction: (() -> Unit)?,
    data: ClickData,
) {
    // Both checks run on every click, each against the same dataId.
    data.dataId.runIfAccept { onAcceptClick(context, acceptAction) }
    data.dataId.runIfCancel { onDeclineClick(declineAction) }
}

private fun onAcceptClick(context: Context, action: (() -> Unit)?) {
    // The close request is issued before acceptAction, so the callback runs after closeApp
    // returns.
    context.closeApp()
    action?.invoke()
}

private fun onDeclineClick(action: (() -> Unit)?) {
    action?.invoke()
}

private fun onDismissClick(action: (() -> Unit)?, data: ClickData?) {
    if (data == null) action?.invoke()
}
