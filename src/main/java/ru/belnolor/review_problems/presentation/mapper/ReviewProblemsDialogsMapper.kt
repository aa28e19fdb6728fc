/*
 * Builds the row lists for two dialogs: one with a delete button and a save button, and one with a
 * single retry button. Each public build method adds spaces, a toolbar and action buttons in a
 * fixed top-to-bottom order, using the private factory methods. Every clickable element carries a
 * ClickData with shouldDismiss set to true. The caller tells clicks apart by comparing the click
 * id with deleteActionId, saveActionId or the private cancel and retry ids.
 */
package ru.belnolor.review_problems.presentation.mapper

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review_problems.R
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class ReviewProblemsDialogsMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
    private val actionButtonStyleProvider: ActionButtonStyleProvider,
) {

    /**
     * Public so the dialog's owner can compare an incoming click id with it. The delete button
     * uses this value both as its item id and as its click id.
     */
    val deleteActionId: String = "id_delete_problems"

    val saveActionId: String = "id_save_problems"

    /**
     * The order of additions is the on-screen order: Spaces.getSpace20() padding, close toolbar,
     * small space, delete button, large space, save button, then Spaces.getSpace20() padding
     * again.
     */
    fun buildDeleteSaveItems(): List<UiData> = buildList {
        addItem { createDeleteTopSpace() }
        addItem { createCloseToolbar() }
        addItem { createDeleteToolbarSpace() }
        addItem { createDeleteButton() }
        addItem { createSaveSpace() }
        addItem { createSaveButton() }
        addItem { createDeleteBottomSpace() }
    }

    private fun createDeleteTopSpace(): UiData = SpaceUiData(Spaces.getSpace20())

    /**
     * Both this toolbar and the retry toolbar send cancelDialogActionId when closed, so the caller
     * handles closing either dialog through one id.
     */
    private fun createCloseToolbar() =
        ToolbarUiData(
            title = resourceManager.getString(R.string.g).toCharSequenceString(),
            closeClickData = ClickData(id = cancelDialogActionId, shouldDismiss = true),
        )

    private fun createDeleteToolbarSpace() =
        SpaceUiData(smallSpaceSize)

    /**
     * Uses the danger style. Unlike the save button's plain title, this title also passes through
     * spannableBuilder with a color read from resources.
     */
    private fun createDeleteButton() =
        ActionButtonUiData(
            id = deleteActionId,
            style = actionButtonStyleProvider.getDangerStyle(),
            title =
                resourceManager.getString(R.string.e).let {
                    spannableBuilder.applyStyles(
                        it,
                        resourceManager.getInt(R.color.b),
                    )
                }.toCharSequenceString(),
            clickData = ClickData(id = deleteActionId, shouldDismiss = true),
        )

    private fun createSaveSpace() =
        SpaceUiData(largeSpaceSize)

    private fun createSaveButton() =
        ActionButtonUiData(
            id = saveActionId,
            style = actionButtonStyleProvider.getSecondaryStyle(),
            title = resourceManager.getString(R.string.f).toCharSequenceString(),
            clickData = ClickData(id = saveActionId, shouldDismiss = true),
        )

    private fun createDeleteBottomSpace() =
        SpaceUiData(Spaces.getSpace20())

    /**
     * Has the same shape as buildDeleteSaveItems but with one action. Its toolbar also has a
     * subtitle, and a single medium space replaces the small and large spaces.
     */
    fun buildRetryItems() =
        buildList {
            addItem { createRetryTopSpace() }
            addItem { createRetryToolbar() }
            addItem { createRetryMiddleSpace() }
            addItem { createRetryButton() }
            addItem { createRetryBottomSpace() }
        }

    private fun createRetryTopSpace() =
        SpaceUiData(Spaces.getSpace20())

    private fun createRetryToolbar() =
        ToolbarUiData(
            title = resourceManager.getString(R.string.i).toCharSequenceString(),
            subTitle = resourceManager.getString(R.string.h).toCharSequenceString(),
            closeClickData = ClickData(id = cancelDialogActionId, shouldDismiss = true),
        )

    private fun createRetryMiddleSpace() =
        SpaceUiData(mediumSpaceSize)

    private fun createRetryButton() =
        ActionButtonUiData(
            id = retryActionId,
            style = actionButtonStyleProvider.getSecondaryStyle(),
            title = resourceManager.getString(R.string.k).toCharSequenceString(),
            clickData = ClickData(id = retryActionId, shouldDismiss = true),
        )

    private fun createRetryBottomSpace() =
        SpaceUiData(Spaces.getSpace20())

    /**
     * Each dimension is read once on first use and cached.
     */
    private val smallSpaceSize by lazy {
        // Declared below the methods that use it. This works because lazy postpones the resource
        // lookup until the first call, which comes after construction.
        resourceManager.getDimensionPixelSize(R.dimen.c)
    }

    private val mediumSpaceSize by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.d)
    }

    private val largeSpaceSize by lazy {
        // Uses the same dimension resource as largeSpaceSize in ReviewProblemsUiMapper.
        resourceManager.getDimensionPixelSize(R.dimen.e)
    }

    /**
     * Constants shared by both dialogs: cancel is used by both toolbars, and retry serves as the
     * retry button's item id and click id.
     */
    private companion object {
        const val cancelDialogActionId = "cancel"
        const val retryActionId = "retry"
    }
}
