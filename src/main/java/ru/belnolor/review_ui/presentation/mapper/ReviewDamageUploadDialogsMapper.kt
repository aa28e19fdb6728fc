/*
 * Maps upload counts into dialog rows for damage uploads. buildProgressItems produces the progress
 * sheet: a toolbar, a progress bar and a one-based count of the item being uploaded.
 * buildSkipStateItems produces the other sheet. It has an uploaded-of-total subtitle and a retry
 * button, and for ReviewDamagesUploadSkipState.Skip only it also has an accept button above retry.
 * Spacer heights come either from dimension resources read lazily or from fixed Spaces values.
 */
package ru.belnolor.review_ui.presentation.mapper

import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.ProgressBarUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.review.domain.entity.ReviewNewDamageUploadCount
import ru.belnolor.review_ui.R
import ru.belnolor.review_ui.presentation.data.ReviewDamagesUploadSkipState
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class ReviewDamageUploadDialogsMapper(
    private val resourceManager: ResourceManager,
    private val actionButtonStyleProvider: ActionButtonStyleProvider,
) {

    /**
     * The four spacer sizes are resolved once, on first use, and then reused.
     */
    private val headerSpace by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.a)
    }

    private val buttonSpace by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.b)
    }

    private val footerSpace by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.c)
    }

    private val skipSpace by lazy {
        resourceManager.getDimensionPixelSize(R.dimen.d)
    }

    /**
     * Rows are emitted top to bottom in call order: top space, toolbar, space, progress bar,
     * space, count text, footer space. That makes seven rows in all.
     */
    fun buildProgressItems(
        full: ReviewNewDamageUploadCount,
    ) = buildList {
        addItem { createProgressTopSpace() }
        addItem { createProgressToolbar() }
        addItem { createToolbarSpace() }
        addItem { createProgressBar() }
        addItem { createTrailingSpace() }
        addItem { createUploadCountItem(full) }
        addItem { createFooterSpace() }
    }

    /**
     * Builds five rows, or seven for Skip. With Skip, the accept button sits above the retry
     * button, separated by skipSpace. With Gone, the retry button follows buttonSpace directly.
     */
    fun buildSkipStateItems(
        full: ReviewNewDamageUploadCount,
        skipState: ReviewDamagesUploadSkipState,
    ) = buildList {
        addItem { createFirstSpace() }
        addItem { createUploadToolbar(full) }
        addItem { createButtonSpace() }

        if (skipState is ReviewDamagesUploadSkipState.Skip) {
            addItem { createAcceptButton() }
            addItem { createSkipSpace() }
        }

        addItem { createRetryButton() }
        addItem { createBottomSpace() }
    }

    private fun createProgressTopSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }

    /**
     * The "cancel" id with shouldDismiss true marks this close click as a dismissing one; the
     * skip-state toolbar uses the same id and flag.
     */
    private fun createProgressToolbar(): ToolbarUiData {
        return ToolbarUiData(
            title = resourceManager.getString(R.string.e).toCharSequenceString(),
            closeClickData = ClickData(
                id = "cancel",
                shouldDismiss = true,
            ),
        )
    }

    private fun createToolbarSpace(): SpaceUiData {
        return SpaceUiData(
            size = headerSpace,
        )
    }

    /**
     * ProgressBarUiData is referenced without arguments, so every progress sheet uses the same
     * single instance.
     */
    private fun createProgressBar(): ProgressBarUiData {
        return ProgressBarUiData
    }

    private fun createFooterSpace(): SpaceUiData {
        return SpaceUiData(
            size = footerSpace,
        )
    }

    private fun createTrailingSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }

    /**
     * Delegates to the public createUploadCountText, so the list row and any row built directly by
     * callers share the same id and text.
     */
    private fun createUploadCountItem(count: ReviewNewDamageUploadCount): TextUiData {
        return createUploadCountText(count)
    }

    private fun createFirstSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }

    /**
     * The subtitle is formatted from uploaded, then total. For example, 3 uploaded of 8 passes 3
     * and 8 to the format string; unlike the progress count, nothing is added to uploaded.
     */
    private fun createUploadToolbar(full: ReviewNewDamageUploadCount): ToolbarUiData {
        return ToolbarUiData(
            title = resourceManager.getString(R.string.c).toCharSequenceString(),
            subTitle = resourceManager.getFormattedString(R.string.a, full.uploaded, full.total)
                .toCharSequenceString(),
            closeClickData = ClickData(
                id = "cancel",
                shouldDismiss = true,
            ),
        )
    }

    private fun createButtonSpace(): SpaceUiData {
        return SpaceUiData(
            size = buttonSpace,
        )
    }

    /**
     * shouldDismiss is false here, unlike retry and cancel, which both set it true. The danger
     * style sets this button apart from the secondary-styled retry button.
     */
    private fun createAcceptButton(): ActionButtonUiData {
        return ActionButtonUiData(
            id = "accept",
            style = actionButtonStyleProvider.getDangerStyle(),
            title = resourceManager.getString(R.string.b).toCharSequenceString(),
            clickData = ClickData(
                id = "accept",
                shouldDismiss = false,
            ),
        )
    }

    private fun createSkipSpace(): SpaceUiData {
        return SpaceUiData(
            size = skipSpace,
        )
    }

    private fun createRetryButton(): ActionButtonUiData {
        return ActionButtonUiData(
            id = "retry",
            style = actionButtonStyleProvider.getSecondaryStyle(),
            title = resourceManager.getString(R.string.f).toCharSequenceString(),
            clickData = ClickData(
                id = "retry",
                shouldDismiss = true,
            ),
        )
    }

    private fun createBottomSpace(): SpaceUiData {
        return SpaceUiData(
            size = Spaces.space20,
        )
    }

    /**
     * Example: with uploaded 2 and total 5, the format gets 3 and 5, the third item of five. When
     * uploaded equals total, the first number is one more than total.
     */
    fun createUploadCountText(count: ReviewNewDamageUploadCount): TextUiData {
        return TextUiData(
            id = "id_upload_count",
            // Shows the one-based number of the item currently being uploaded
            text = resourceManager.getFormattedString(
                R.string.d,
                count.uploaded + 1,
                count.total,
            ).toCharSequenceString(),
            style = TextStyle.plainCentered(),
        )
    }

    private companion object
}
