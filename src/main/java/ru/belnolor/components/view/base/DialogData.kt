/*
 * Builds the row lists shown in delegate-based dialogs. Each public function returns UiData items
 * in the order they are added, pairing a text or button row with the space row after it. Composite
 * builders such as dialogBlock, acceptCancelBlock and titledBlock reuse the smaller blocks, so
 * changing a private helper changes every dialog built on it. Button rows carry a ClickData whose
 * id equals the button id, which lets a click handler tell accept from cancel.
 */
package ru.belnolor.components.view.base

import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

object DialogData {

    fun uppercaseTextBlock(text: String): List<UiData> = buildList {
        addItem { uppercaseTextUiData(text) }
        addItem { createLargeSpace() }
    }

    /**
     * String.uppercase() uses the invariant locale, so no locale-specific case rules apply.
     * titledBlock calls this directly for its title.
     */
    private fun uppercaseTextUiData(text: String): UiData = TextUiData(
        text = text.uppercase().toCharSequenceString(),
        style = TextStyle.largeCentered(),
    )

    private fun createLargeSpace(): UiData = SpaceUiData(Spaces.space30)

    fun textBlock(text: String): List<UiData> = buildList {
        addItem { textUiData(text) }
        addItem { createSpaceAfterText() }
    }

    private fun textUiData(text: String): UiData = TextUiData(
        text = text.toCharSequenceString(),
        style = TextStyle.plainCentered(),
    )

    private fun createSpaceAfterText(): UiData = SpaceUiData(Spaces.space15)

    /**
     * Takes any CharSequence, converted with toCharSequenceString, and shows it in the medium
     * centered style followed by a Spaces.space15 gap. dialogBlock and titledBlock use it for
     * their message.
     */
    fun sequenceBlock(sequence: CharSequence): List<UiData> = buildList {
        addItem { sequenceUiData(sequence) }
        addItem { createSpaceAfterSequence() }
    }

    private fun sequenceUiData(sequence: CharSequence): UiData = TextUiData(
        text = sequence.toCharSequenceString(),
        style = TextStyle.mediumCentered(),
    )

    private fun createSpaceAfterSequence(): UiData = SpaceUiData(Spaces.space15)

    /**
     * The ClickData always has shouldDismiss = true. Every composite builder here calls this with
     * the default id, so their cancel clicks arrive with id "cancel".
     */
    fun actionBlock(
        text: CharSequence,
        id: String = "cancel",
    ): List<UiData> = buildList {
        addItem { smokyLegacyActionUiData(id, text) }
        addItem { createSmokySpace() }
    }

    private fun smokyLegacyActionUiData(id: String, text: CharSequence): UiData = DelikitActionSmokyLegacyUiData(
        DeliKitActionUiData(
            id = id,
            title = text,
            clickData = ClickData(id = id, shouldDismiss = true),
        ),
    )

    private fun createSmokySpace(): UiData = SpaceUiData(Spaces.space10)

    /**
     * dismiss is copied into ClickData.shouldDismiss, so a caller can send false, where
     * actionBlock always sends true. The composite builders use the defaults, so their accept
     * clicks arrive with id "accept" and shouldDismiss = true.
     */
    fun mintActionBlock(
        text: CharSequence,
        id: String = "accept",
        dismiss: Boolean = true,
    ): List<UiData> = buildList {
        addItem { mintLegacyActionUiData(id, text, dismiss) }
        addItem { createMintSpace() }
    }

    private fun mintLegacyActionUiData(
        id: String,
        text: CharSequence,
        dismiss: Boolean,
    ): UiData = DelikitActionMintLegacyUiData(
        DeliKitActionUiData(
            id = id,
            title = text,
            clickData = ClickData(id = id, shouldDismiss = dismiss),
        ),
    )

    private fun createMintSpace(): UiData = SpaceUiData(Spaces.space10)

    /**
     * Example: dialogBlock("Delete?", positiveAction = "Yes", forStyle = DialogStyle.Sheet) yields
     * Space20, the medium text, Space15, the mint "Yes" button with id "accept", Space10, then the
     * Sheet's closing Space10. With the default Modal style and no actions, it is just Space30,
     * the text and Space15.
     */
    fun dialogBlock(
        text: CharSequence,
        positiveAction: String? = null,
        negativeAction: String? = null,
        forStyle: DialogStyle = DialogStyle.Modal,
    ): List<UiData> = buildList {
        // Any DialogStyle other than Modal or Sheet gets no top space.
        when (forStyle) {
            is DialogStyle.Modal -> addItem { defaultSpace() }
            is DialogStyle.Sheet -> addItem { SpaceUiData(Spaces.space20) }
            else -> {}
        }
        addItems { sequenceBlock(text) }
        // A null action drops both its button and the space after it, and the positive button
        // always sits above the negative one.
        positiveAction?.let {
            addItems { mintActionBlock(text = it) }
        }
        negativeAction?.let {
            addItems { actionBlock(text = it) }
        }
        // Only Sheet adds a bottom gap, placed after the last button, or after the message's gap
        // when there are no buttons.
        when (forStyle) {
            is DialogStyle.Sheet -> addItem { SpaceUiData(Spaces.space10) }
            else -> {}
        }
    }

    /**
     * Differs from dialogBlock's Modal form only in the text: uppercased, large style, then
     * Spaces.space30 instead of Spaces.space15.
     */
    fun acceptCancelBlock(
        text: String,
        acceptAction: String? = null,
        cancelAction: String? = null,
    ): List<UiData> = buildList {
        addItem { defaultSpace() }
        addItems { uppercaseTextBlock(text) }
        acceptAction?.let {
            addItems { mintActionBlock(text = it) }
        }
        cancelAction?.let {
            addItems { actionBlock(text = it) }
        }
    }

    /**
     * A titled dialog's rows: top space, the uppercased title, the message, then the optional
     * accept ("accept") and cancel ("cancel") buttons.
     */
    fun titledBlock(
        title: String,
        message: CharSequence,
        acceptAction: String? = null,
        cancelAction: String? = null,
    ): List<UiData> = buildList {
        addItem { defaultSpace() }
        addItem { uppercaseTextUiData(title) }
        // The title is built here instead of through uppercaseTextBlock, so the gap between title
        // and message is Spaces.space15 rather than Spaces.space30.
        addItem { createSpaceAfterText() }
        addItems { sequenceBlock(message) }
        acceptAction?.let {
            addItems { mintActionBlock(text = it) }
        }
        cancelAction?.let {
            addItems { actionBlock(text = it) }
        }
    }

    /**
     * A dialog with the title in its toolbar and the optional accept and cancel buttons below.
     */
    fun titledDialog(
        title: String,
        acceptAction: String? = null,
        cancelAction: String? = null,
    ): TitledDialogUiData = TitledDialogUiData(
        toolbar = ToolbarUiData(title = title.toCharSequenceString()),
        divider = false,
        items = buildList {
            // With both actions null, the items list is this single space row.
            addItem { SpaceUiData(Spaces.space20) }
            acceptAction?.let {
                addItems { mintActionBlock(text = it) }
            }
            cancelAction?.let {
                addItems { actionBlock(text = it) }
            }
        },
    )

    fun defaultSpace(): UiData = SpaceUiData(Spaces.space30)
}
