/*
 * Turns refueling errors and confirmation prompts into UiData lists for dialogs, with fixed labels
 * read from ResourceManager string resources. mapErrors passes a Throwable to mapError, which
 * picks a reasoned, simple or fallback layout by exception type, and then appends retry and close
 * buttons. The accept and confirm factories build the same titled block from different strings.
 * Each pairs that block with a click handler that filters by action id. The class holds no state
 * beyond the ResourceManager, so its methods can be called in any order.
 */
package ru.belnolor.gas_stations.presentation.refueling.mapper

import ru.belnolor.common.domain.entity.error.ErrorReason
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.common.domain.exceptions.ReasonedDataFetchingException
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.gas_stations.R
import ru.belnolor.gas_stations.presentation.refueling.data.RefuelingDialogData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class RefuelingUiDataMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * Appends retry before close, so the dialog lists them in that order; retry is built with
     * mintActionBlock and close with actionBlock.
     */
    private fun MutableList<UiData>.buildButtons() {
        fun createRetryButton() = DialogData.mintActionBlock(resourceManager.getString(R.string.refueling_error_retry_button))
        fun createCloseButton() = DialogData.actionBlock(resourceManager.getString(R.string.refueling_error_close_button))

        addItems { createRetryButton() }
        addItems { createCloseButton() }
    }

    fun mapErrors(error: Throwable): List<UiData> {
        // The error rows come first and the buttons last; for example, a plain
        // DataFetchingException yields its spacer and text rows, then retry, then close.
        return mapError(error) + buildList { buildButtons() }
    }

    /**
     * The action fires only for the accept action id (the dialog's one button); every other click
     * is ignored.
     */
    fun createAcceptDialog(acceptAction: () -> Unit): RefuelingDialogData {
        fun wrapAction(clickData: ClickData) {
            clickData.dataId.runIfAccept {
                acceptAction()
            }
        }

        val dialogTitle = resourceManager.getString(R.string.refueling_accept_dialog_title)
        val dialogText = resourceManager.getString(R.string.refueling_accept_dialog_text)
        val buttonText = resourceManager.getString(R.string.refueling_accept_dialog_button)
        // The button label is passed as acceptAction here; the callback itself is attached
        // separately through the returned RefuelingDialogData.
        val data = DialogData.titledBlock(dialogTitle, dialogText, acceptAction = buttonText)

        // The local wrapAction reference closes over acceptAction, so each dialog carries its own
        // callback.
        return RefuelingDialogData(data, ::wrapAction)
    }

    /**
     * Like the accept dialog, the action here fires only for the accept action id.
     */
    fun createConfirmDialog(acceptAction: () -> Unit): RefuelingDialogData {
        fun wrapAction(clickData: ClickData) {
            clickData.dataId.runIfAccept {
                acceptAction()
            }
        }

        // Same layout as the accept dialog; only the three string resources differ.
        val dialogTitle = resourceManager.getString(R.string.refueling_confirm_dialog_title)
        val dialogText = resourceManager.getString(R.string.refueling_confirm_dialog_text)
        val buttonText = resourceManager.getString(R.string.refueling_confirm_dialog_button)
        val data = DialogData.titledBlock(dialogTitle, dialogText, acceptAction = buttonText)

        return RefuelingDialogData(data, ::wrapAction)
    }

    private fun mapError(error: Throwable): List<UiData> {
        fun MutableList<UiData>.buildReasonedError(e: Throwable) {
            fun createErrorHeader() = DialogData.defaultSpace()
            // The cast holds because this builder is only called from the
            // ReasonedDataFetchingException branch below.
            fun mapReasons() = mapReasonedError(e as ReasonedDataFetchingException)

            addItem { createErrorHeader() }
            addItems { mapReasons() }
        }

        fun mapSimpleError(error: DataFetchingException) = mapErrorText(error.errorText)

        // The reasoned case is tested first, so an exception matching both types gets the reason
        // layout rather than plain text; any other Throwable shows only the default message.
        return when (error) {
            is ReasonedDataFetchingException -> buildList { buildReasonedError(error) }
            is DataFetchingException -> mapSimpleError(error)
            else -> mapErrorText()
        }
    }

    /**
     * Builds a spacer followed by a text block; a blank errorText, including the one used for
     * unknown errors, falls back to the default error string.
     */
    private fun mapErrorText(errorText: String = ""): List<UiData> {
        fun MutableList<UiData>.buildErrorText(errorText: String) {
            fun createTextHeader() = DialogData.defaultSpace()
            fun createErrorTextItem() = DialogData.sequenceBlock(
                errorText.ifBlank { resourceManager.getString(R.string.refueling_error_default_text) }
            )

            addItem { createTextHeader() }
            addItems { createErrorTextItem() }
        }
        return buildList { buildErrorText(errorText) }
    }

    /**
     * Lays out the lowercased reason title, then either the exception's own errorText via
     * uppercaseTextBlock when no items are active, or one text block per active item name; for
     * example, two active items give the title plus two name rows.
     */
    private fun mapReasonedError(error: ReasonedDataFetchingException): List<UiData> {
        fun MutableList<UiData>.addReasonItems(
            reason: ErrorReason,
            detailItems: List<ErrorReason.ReasonItem>
        ) {
            fun createReasonHeader() = DialogData.sequenceBlock(reason.title.lowercase())
            fun createDetailItem() = DialogData.uppercaseTextBlock(error.errorText)

            addItems { createReasonHeader() }

            if (detailItems.isEmpty()) {
                addItems { createDetailItem() }
            } else {
                detailItems.forEach { detailItem ->
                    addItems { DialogData.textBlock(detailItem.name) }
                }
            }
        }

        val reason = error.reason
        val detailItems = reason.activeItems
        return buildList { addReasonItems(reason, detailItems) }
    }
}
