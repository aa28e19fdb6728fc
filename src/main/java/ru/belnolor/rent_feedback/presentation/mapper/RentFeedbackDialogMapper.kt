/*
 * Turns feedback-form domain data into UI item lists for the form and for a result dialog.
 * buildItems derives three form-wide flags from the combined collected data: any non-blank
 * message, any image and any checked problem. It passes them with the form definition to
 * fillItems. fillItems emits a top space, the title, a spacer plus one row per reason, a space,
 * the footer button and a bottom space. Those flags decide how comment reasons are drawn and which
 * footer button appears. mapToDialog builds a separate dialog from a send result, and spacing
 * sizes are read through ResourceManager.
 */
package ru.belnolor.rent_feedback.presentation.mapper

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.data.ui.CheckItemUiData
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionEnablingState
import ru.belnolor.components.data.ui.DelikitActionMintUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyUiData
import ru.belnolor.components.data.ui.SheetTitleUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.action.DeliActionState
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rent_feedback.R
import ru.belnolor.rent_feedback.domain.entity.FeedbackProblem
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackCollectedData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackData
import ru.belnolor.rent_feedback.domain.entity.RentFeedbackSendResult
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class RentFeedbackDialogMapper(private val resourceManager: ResourceManager) {

    /**
     * Resolved lazily on first use and then kept for the mapper's lifetime.
     */
    private val spaceSmall by lazy { resourceManager.getDimensionPixelSize(R.dimen.rent_feedback_space_small) }
    private val spaceMedium by lazy { resourceManager.getDimensionPixelSize(R.dimen.rent_feedback_space_medium) }
    /**
     * Used twice: before the first reason row and again after the last one.
     */
    private val spaceLarge by lazy { resourceManager.getDimensionPixelSize(R.dimen.rent_feedback_space_large) }
    private val spaceXLarge by lazy { resourceManager.getDimensionPixelSize(R.dimen.rent_feedback_space_xlarge) }

    /**
     * The flags are computed once and shared by every comment row and by the footer, so they
     * describe the whole form, not a single reason.
     */
    fun buildItems(
        feedbackData: RentFeedbackData,
        combinedCollectedData: RentFeedbackCollectedData,
        dataUploading: Boolean,
    ) = buildList {
        fillItems(
            reasons = feedbackData.reasons,
            data = feedbackData,
            collectedData = combinedCollectedData,
            hasNonBlankMessages = combinedCollectedData.nonBlankMessages.isNotEmpty(),
            hasImages = combinedCollectedData.allImages.isNotEmpty(),
            hasCheckedProblems = combinedCollectedData.checkedProblems.isNotEmpty(),
            dataUploading = dataUploading
        )
    }

    /**
     * The toolbar carries the dialog's title and subtitle with no divider, above a single
     * dismissing button.
     */
    fun mapToDialog(
        dialog: RentFeedbackSendResult.Dialog,
    ) = TitledDialogUiData(
        toolbar = ToolbarUiData(
            title = dialog.title.toCharSequenceString(),
            subTitle = dialog.subtitle.toCharSequenceString()
        ),
        divider = false,
        items = buildList {
            fillResultItems(dialog)
        }
    )

    private fun MutableList<UiData>.fillItems(
        reasons: List<FeedbackProblem>,
        data: RentFeedbackData,
        collectedData: RentFeedbackCollectedData,
        hasNonBlankMessages: Boolean,
        hasImages: Boolean,
        hasCheckedProblems: Boolean,
        dataUploading: Boolean,
    ) {
        addItem { createTopSpace() }
        addItem { createTitle(data) }
        // Each reason is preceded by a spacer whose size depends only on its position.
        reasons.forEachIndexed { index, problem ->
            addItem { createReasonSpace(index) }
            // Each branch hands a builder only its own subtype, so the casts inside
            // createCheckItem and createCommentItem hold.
            when (problem) {
                is FeedbackProblem.Check -> addItem { createCheckItem(problem, collectedData) }
                is FeedbackProblem.Comment -> addItem {
                    createCommentItem(
                        hasNonBlankMessages,
                        hasImages,
                        problem
                    )
                }
            }
        }
        addItem { createSpaceAfterReasons() }
        addItem {
            createFooterButton(
                hasCheckedProblems, hasNonBlankMessages, hasImages,
                data, dataUploading
            )
        }
        addItem { createBottomSpace() }
    }

    private fun createTopSpace(): UiData {
        return SpaceUiData(spaceMedium)
    }

    /**
     * A null subtitle is shown as an empty string.
     */
    private fun createTitle(data: RentFeedbackData): UiData {
        return SheetTitleUiData(
            title = data.title,
            subtitle = data.subtitle ?: ""
        )
    }

    private fun createReasonSpace(index: Int): UiData {
        // Example: reasons at indices 0, 1 and 2 get spaceLarge, spaceSmall and spaceSmall, so
        // only the first row sits farther from the title.
        return if (index == 0) SpaceUiData(spaceLarge) else SpaceUiData(spaceSmall)
    }

    private fun createCheckItem(
        problem: FeedbackProblem,
        collectedData: RentFeedbackCollectedData
    ): UiData {
        val checkProblem = problem as FeedbackProblem.Check
        // The row is checked when the problem id appears in the collected checkedProblems list.
        return CheckItemUiData(
            id = checkProblem.id,
            title = checkProblem.title,
            checked = collectedData.checkedProblems.contains(checkProblem.id)
        )
    }

    private fun createCommentItem(
        hasNonBlankMessages: Boolean,
        hasImages: Boolean,
        problem: FeedbackProblem
    ): UiData {
        // Both flags are form-wide. With no message and no image, every comment reason is an arrow
        // whose click id is the problem id and which does not dismiss. Once any message or image
        // exists, every comment reason becomes a checked row titled with its subtitle, or with its
        // title when the subtitle is null.
        return if (!hasNonBlankMessages && !hasImages) {
            val commentProblem = problem as FeedbackProblem.Comment
            ArrowActionUiData(
                id = commentProblem.id,
                title = commentProblem.title,
                clickData = ClickData(commentProblem.id, shouldDismiss = false)
            )
        } else {
            val commentProblem = problem as FeedbackProblem.Comment
            CheckItemUiData(
                id = commentProblem.id,
                title = commentProblem.subtitle ?: commentProblem.title,
                checked = true
            )
        }
    }

    private fun createSpaceAfterReasons(): SpaceUiData = SpaceUiData(spaceLarge)

    private fun createFooterButton(
        hasCheckedProblems: Boolean,
        hasNonBlankMessages: Boolean,
        hasImages: Boolean,
        data: RentFeedbackData,
        dataUploading: Boolean
    ): UiData {
        // Example: with showSkipButton true and nothing collected, the skip button appears. With
        // one checked problem, an enabled mint OK button appears. With showSkipButton false and
        // nothing collected, a locked smoky OK button appears.
        val hasContent = hasCheckedProblems || hasNonBlankMessages || hasImages
        return if (data.showSkipButton && !hasContent) {
            createSkipButton(data.skipActionLabel)
        } else createOkActionButton(data.okButtonText, dataUploading, hasContent)
    }

    private fun createOkActionButton(
        okActionLabel: String,
        dataUploading: Boolean,
        hasContent: Boolean,
    ): UiData {
        val enabled = if (hasContent) {
            DelikitActionEnablingState.Enabled
        } else DelikitActionEnablingState.Locked
        // While an upload runs the button shows the Loading state, otherwise the Sausage state.
        val actionState = if (dataUploading) DeliActionState.Loading else DeliActionState.Sausage
        val dataMint = DeliKitActionUiData(
            id = ACTION_PRIMARY_ID,
            title = okActionLabel,
            state = actionState,
            enablingState = enabled,
            clickData = ClickData("accept", shouldDismiss = false)
        )
        // The style follows content: mint when there is something to send, smoky when the button
        // is locked.
        return if (hasContent) {
            DelikitActionMintUiData(dataMint)
        } else DelikitActionSmokyUiData(dataMint)
    }

    /**
     * Reuses ACTION_PRIMARY_ID; createFooterButton returns either this button or the OK button,
     * never both, so the id is not repeated in one list. Its decline click dismisses.
     */
    private fun createSkipButton(
        skipActionLabel: String,
    ): UiData {
        return DelikitActionSmokyUiData(
            action = DeliKitActionUiData(
                id = ACTION_PRIMARY_ID,
                title = skipActionLabel,
                state = DeliActionState.Sausage,
                clickData = ClickData("decline", shouldDismiss = true)
            )
        )
    }

    private fun createBottomSpace(): UiData {
        return SpaceUiData(spaceXLarge)
    }

    /**
     * Fixed layout of a space20 gap, the button, then another space20 gap.
     */
    private fun MutableList<UiData>.fillResultItems(dialog: RentFeedbackSendResult.Dialog) {
        addItem { createResultTopSpace() }
        addItem { createResultButton(dialog) }
        addItem { createResultBottomSpace() }
    }

    private fun createResultTopSpace(): SpaceUiData {
        return SpaceUiData(Spaces.space20)
    }

    /**
     * The label comes from the dialog's okButtonText, and the cancel click with shouldDismiss true
     * closes the dialog.
     */
    private fun createResultButton(dialog: RentFeedbackSendResult.Dialog): ActionButtonWidgetUiData {
        return ActionButtonWidgetUiData(ACTION_OK_ID,
            SecondaryButtonMainUiData(
                ACTION_OK_ID,
                SecondaryButtonMainData.Content(dialog.okButtonText.toComponentText()),
                ComponentPadding.createAllPadding(),
                ClickData("cancel", shouldDismiss = true)
            ),
            0)
    }

    private fun createResultBottomSpace() : SpaceUiData {
        return SpaceUiData(Spaces.space20)
    }

    private companion object {
        private const val ACTION_PRIMARY_ID = "action_primary"
        private const val ACTION_OK_ID = "action_ok"
    }
}
