/*
 * Models the states of the verification status screen as a sealed hierarchy that shares title,
 * subtitle, footer, document items and button text. Each subclass fixes which of these it fills
 * and passes null or an empty list for the rest. Because documents is a var, the item list can be
 * replaced after a state is built.
 */
package ru.fendatia.cbr.internal.presentation.screen.verification

import ru.fendatia.cbr.internal.core.presentation.base.ScreenState2
import ru.fendatia.cbr.internal.core.presentation.base.adapter.AdapterItem
import ru.fendatia.cbr.internal.core.presentation.base.adapter.ModerationCommentViewItem

sealed class VerificationStatus(
    val title: CharSequence?,
    val subtitle: CharSequence?,
    val footer: CharSequence?,
    var documents: List<AdapterItem>,
    val buttonText: CharSequence?
) : ScreenState2 {

    /**
     * Every text is null and the item list is empty.
     */
    class EmptyStatus : VerificationStatus(null, null, null, emptyList(), null)

    class ContentStatus(title: CharSequence?,
                        subtitle: CharSequence?,
                        footer: CharSequence?,
                        documents: List<AdapterItem>,
                        buttonText: CharSequence?) : VerificationStatus(title, subtitle, footer, documents, buttonText)

    /**
     * Shows one moderation comment as the only document item, with no title, subtitle or button.
     */
    class ItemStatus(
        viewItem: ModerationCommentViewItem,
        footer: CharSequence?
    ) : VerificationStatus(null, null, footer, listOf(viewItem), null)

    /**
     * Carries a raw content map and an optional dialog, and has no document items.
     */
    class ExitConfirmationStatus(
        val content: Map<String, Any>,
        footer: CharSequence?,
        buttonText: CharSequence?,
        val exitConfirmation: ExitConfirmDialog?
    ) : VerificationStatus(
        null,
        null,
        footer,
        emptyList(),
        buttonText) {
    }

    companion object {
        /**
         * Returns a new instance on each call, and these classes do not override equals, so two
         * empty states are only equal by reference.
         */
        fun createEmpty(): VerificationStatus = EmptyStatus()
    }
}
