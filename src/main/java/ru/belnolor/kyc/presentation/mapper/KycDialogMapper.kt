/*
 * Turns a liveness error status or a success outcome into the ordered list of UiData items that a
 * dialog shows, mixing spacers, text blocks, an image and buttons. Both public builders append
 * items in the order of their calls, so reordering those calls reorders the dialog. Texts are read
 * from resourceManager when a list is built, and each button's id equals the key in its ClickData.
 */
package ru.belnolor.kyc.presentation.mapper

import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.ImageUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.delikyc.R
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.kyc.data.LivenessStatus
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Маппит в объекты UiData
 *
 * @param resourceManager используется для получения ресурсов в рантайме
 * @param styleProvider является фабрикой для стилей кнопок
 */
internal class KycDialogMapper(
    private val resourceManager: ResourceManager,
    private val styleProvider: ActionButtonStyleProvider
) {
    /**
     * Error layout: spacer, title, message, retry button and spacer, then the optional support
     * button and spacer, then the hint and a closing spacer. The title, message and hint helpers
     * return lists, so they go through addItems rather than addItem.
     */
    fun buildErrorItems(status: LivenessStatus.Error): List<UiData> = buildList {
        val error = status
        val support = error.needForSupport

        addItem { createLeadingSpace() }
        addItems { createErrorTitle(error) }
        addItems { createErrorMessage(error) }
        addItem { createRetryButton() }
        addItem { createSpaceAfterRetry() }
        // The support button and its spacer are added only when the error sets needForSupport; the
        // hint below is added in both cases.
        if (support) {
            addItem { createSupportButton() }
            addItem { createSpaceAfterSupportButton() }
        }
        addItems { createSupportHint() }
        addItem { createSpaceAfterSupport() }
    }

    /**
     * The success layout takes no input, so every call builds the same sequence of items from
     * resources.
     */
    fun buildSuccessItems(): List<UiData> = buildList {
        addItem { createSuccessTopSpace() }
        addItem { createSuccessText() }
        addItem { createSpaceBeforeImage() }
        addItem { createSuccessImage() }
        addItem { createSpaceBeforeButton() }
        addItem { createAcceptButton() }
        addItem { createTrailingSpace() }
    }

    private fun createLeadingSpace(): SpaceUiData = SpaceUiData(Spaces.space20)

    /**
     * A null title falls back to a resource string; a non-null title is used as it is, even if
     * empty.
     */
    private fun createErrorTitle(error: LivenessStatus.Error): List<UiData> = DialogData.sequenceBlock(
        error.title ?: resourceManager.getString(R.string.d)
    )

    /**
     * The description follows the same null-only fallback and is rendered through the uppercase
     * text block.
     */
    private fun createErrorMessage(error: LivenessStatus.Error): List<UiData> = DialogData.uppercaseTextBlock(
        error.description ?: resourceManager.getString(R.string.c)
    )

    /**
     * The retry and support buttons use the legacy mint wrapper, and both set shouldDismiss to
     * true in their ClickData.
     */
    private fun createRetryButton(): DelikitActionMintLegacyUiData = DelikitActionMintLegacyUiData(
        DeliKitActionUiData(
            id = "retry",
            title = resourceManager.getString(R.string.b),
            clickData = ClickData("retry", shouldDismiss = true)
        )
    )

    private fun createSpaceAfterRetry(): SpaceUiData = SpaceUiData(Spaces.space10)

    private fun createSupportButton(): DelikitActionMintLegacyUiData = DelikitActionMintLegacyUiData(
        DeliKitActionUiData(
            id = "support",
            title = resourceManager.getString(R.string.e),
            clickData = ClickData("support", shouldDismiss = true)
        )
    )

    private fun createSpaceAfterSupportButton(): SpaceUiData = SpaceUiData(Spaces.space10)

    private fun createSupportHint(): List<UiData> = DialogData.textBlock(
        resourceManager.getString(R.string.a)
    )

    private fun createSpaceAfterSupport(): SpaceUiData = SpaceUiData(Spaces.space10)

    private fun createSuccessTopSpace(): SpaceUiData = SpaceUiData(Spaces.space20)

    /**
     * The success text is a single TextUiData with the large centered style, not a DialogData
     * block like the error texts.
     */
    private fun createSuccessText(): TextUiData = TextUiData(
        text = resourceManager.getString(R.string.g).toCharSequenceString(),
        style = TextStyle.largeCentered()
    )

    private fun createSpaceBeforeImage(): SpaceUiData = SpaceUiData(Spaces.space30)

    private fun createSuccessImage(): ImageUiData = ImageUiData(R.drawable.a)

    private fun createSpaceBeforeButton(): SpaceUiData = SpaceUiData(Spaces.space15)

    /**
     * Unlike the error buttons, accept is a plain ActionButtonUiData whose look comes from the
     * secondary style of styleProvider.
     */
    private fun createAcceptButton(): ActionButtonUiData = ActionButtonUiData(
        id = "accept",
        style = styleProvider.getSecondaryStyle(),
        title = resourceManager.getString(R.string.f).toCharSequenceString(),
        clickData = ClickData("accept", shouldDismiss = true)
    )

    private fun createTrailingSpace(): SpaceUiData = SpaceUiData(Spaces.space20)
}
