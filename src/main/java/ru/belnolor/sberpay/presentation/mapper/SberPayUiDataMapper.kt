/*
 * Turns a payment error into a cancellable titled dialog. The dialog's subtitle depends on the
 * error type, and its only item is a cancel button. mapError picks a string resource, then
 * buildDialog resolves the fixed title and that subtitle through the resource manager.
 * buildActions fills the item list through addCancelButton.
 */
package ru.belnolor.sberpay.presentation.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.sberpay.R
import ru.belnolor.sberpay.domain.entity.SberPaymentNoInternetException
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class SberPayUiDataMapper(private val resourceManager: ResourceManager) {

    private fun buildActions() = buildList {
        addCancelButton(list = this)
    }

    /**
     * Appends one action widget whose click data asks for the dialog to be dismissed. The widget
     * itself gets zero side padding.
     */
    private fun addCancelButton(list: MutableList<UiData>) {
        list.addItem {
            val text = resourceManager.getString(R.string.sber_pay_cancel)
            val cancelButtonData = SecondaryButtonMainUiData(
                id = CANCEL_UI_DATA_ID,
                secondaryButtonMainData = SecondaryButtonMainData.Content(
                    title = text.toComponentText()
                ),
                padding = ComponentPadding.createAllPadding(),
                clickData = ClickData(id = CANCEL_UI_DATA_ID, shouldDismiss = true)
            )
            ActionButtonWidgetUiData(
                id = CANCEL_UI_DATA_ID,
                buttonData = cancelButtonData,
                sidePadding = 0
            )
        }
    }

    /**
     * The title is always the same string. Only the subtitle varies, taken from the passed
     * resource id, and no divider is drawn under the toolbar.
     */
    private fun buildDialog(errorMessageRes: Int): TitledDialogUiData {
        val title = resourceManager.getString(R.string.sber_pay_error_title).toCharSequenceString()
        val subTitle = resourceManager.getString(errorMessageRes).toCharSequenceString()
        return TitledDialogUiData(
            toolbar = ToolbarUiData(title, subTitle = subTitle),
            divider = false,
            items = buildActions()
        )
    }

    fun mapError(error: Throwable): UiError {
        // Only the no-internet exception gets its own message. Any other throwable, whatever its
        // type, falls back to the general error text.
        val errorMessageRes = if (error is SberPaymentNoInternetException) {
            R.string.sber_pay_error_no_internet
        } else {
            R.string.sber_pay_error_message
        }
        val dialog = buildDialog(errorMessageRes = errorMessageRes)
        return UiError.TitledDialog(
            titledDialogUiData = dialog,
            isCancellable = true
        )
    }

    private companion object {
        /**
         * One id reused for the cancel widget, its inner button data and its click data.
         */
        const val CANCEL_UI_DATA_ID = "cancel"
    }
}
