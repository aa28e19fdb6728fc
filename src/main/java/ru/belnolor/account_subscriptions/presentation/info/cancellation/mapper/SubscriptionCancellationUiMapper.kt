/*
 * Turns the domain screens of the cancellation scenario into UI state. mapContent switches on the
 * screen type to the Info or TextInput builder, and both builders use buildToolbarLayout and
 * buildExpandedHeader. Info screens also pass their blocks through mapUiBlocks. Callers supply the
 * processing flag, comment text and scenario position on every call, and each call builds new
 * objects rather than changing earlier ones. The error, toast and details helpers do not depend on
 * mapContent and can be called in any order.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation.mapper

import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.R
import ru.belnolor.core_entity.entity.common.orEmpty
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.ExpandedHeaderUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData.Content
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarBackButtonUiData
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.design_system.compose.text_input.InputFieldState
import ru.belnolor.design_system.compose.text_input.multiline.MultilineInputFieldUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.loyalty.domain.entity.ActionButton
import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData
import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData.Screen.Info.UiBlock
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Holds no mutable state of its own, only the injected mappers and ResourceManager.
 */
internal class SubscriptionCancellationUiMapper(
    private val buttonMapper: ButtonUiMapper,
    private val listItemMapper: ListItemUiMapper,
    private val toastMapper: ToastNotificationUiMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * commentText only matters for TextInput screens and is ignored for Info screens. A
     * currentScenarioPosition of 0 marks the first screen, which gets no close button.
     */
    fun mapContent(
        isProcessingAction: Boolean,
        commentText: String,
        currentScenarioPosition: Int,
        screen: SubscriptionScreensData.Screen,
    ): Content {
        return when (screen) {
            is SubscriptionScreensData.Screen.Info -> mapInfoScreen(
                isProcessingAction = isProcessingAction,
                currentScenarioPosition = currentScenarioPosition,
                screenData = screen,
            )

            is SubscriptionScreensData.Screen.TextInput -> mapFeedbackScreen(
                commentText = commentText,
                isProcessingAction = isProcessingAction,
                currentScenarioPosition = currentScenarioPosition,
                screenData = screen,
            )
        }
    }

    /**
     * The error screen offers back navigation and a retry button but no close button. Its text
     * comes from string resources.
     */
    fun createErrorState(): SubscriptionCancellationUiData.Error {
        return SubscriptionCancellationUiData.Error(
            ErrorScreenStateUiData(
                errorMessageText = resourceManager.getString(R.string.subscription_cancellation_error_text),
                retryButtonTitle = resourceManager.getString(R.string.subscription_cancellation_error_retry),
                hasCloseButton = false,
                hasBackButton = true,
            )
        )
    }

    /**
     * Passes the modularSheet string through unparsed, as a JSON payload for the details screen.
     */
    fun createDetailsParams(modularSheet: String): DetailsStartParams {
        return DetailsStartParams(payload = DetailsStartParams.Payload.Json(modularSheet))
    }

    fun mapToast(toast: SduiToast): ToastUiData {
        return toastMapper.toSduiToastUiData(toast)
    }

    /**
     * A fixed informational toast with a title from resources and a drawable icon, unrelated to
     * any server-sent toast.
     */
    fun createInformationToast(): ToastUiData = ToastUiData.Information(
        title = resourceManager.getString(R.string.subscription_cancellation_info_toast_title),
        iconStart = ComponentIcon.Image.Drawable(resId = R.drawable.ic_subscription_cancellation_toast)
    )

    private fun mapInfoScreen(
        isProcessingAction: Boolean,
        currentScenarioPosition: Int,
        screenData: SubscriptionScreensData.Screen.Info,
    ): Content.Info {
        // A null button list yields no buttons. Only a button whose action is SduiAction.Ok with
        // actionId CONTINUE shows a loader, and only while isProcessingAction is true. Buttons
        // with any other action stay idle during processing.
        val buttons = screenData.buttons?.map { button ->
            val action = button.action as? SduiAction.Ok
            val isLoading = action?.actionId == ActionId.CONTINUE && isProcessingAction
            mapButton(button, isLoading)
        } ?: emptyList()
        val uiData = mapUiBlocks(screenData.blocks)
        return Content.Info(
            collapsingLayout = buildToolbarLayout(
                title = screenData.title,
                isCloseButtonEnabled = currentScenarioPosition > 0,
                isProcessingAction = isProcessingAction,
            ),
            expandedToolbar = buildExpandedHeader(screenData.title, screenData.subtitle),
            buttons = buttons,
            uiData = uiData,
        )
    }

    private fun buildExpandedHeader(title: String, subtitle: String?) =
        ExpandedHeaderUiData(
            title = title,
            subtitle = subtitle,
        )

    private fun mapFeedbackScreen(
        commentText: String,
        isProcessingAction: Boolean,
        currentScenarioPosition: Int,
        screenData: SubscriptionScreensData.Screen.TextInput,
    ): Content.Feedback {
        // Once text is entered, the caption and the button never show together. With a minLength
        // of 10, empty text shows neither, 3 characters show the validation caption, and 10 or
        // more characters show the button. A minLength of 0 shows the button even for empty text.
        val shouldShowCaption = commentText.isNotEmpty() && commentText.length < screenData.validation.minLength
        val shouldShowButton = commentText.length >= screenData.validation.minLength

        val buttons = if (shouldShowButton) {
            listOf(mapButton(screenData.button, isProcessingAction))
        } else {
            emptyList()
        }

        // A null title becomes an empty string in the toolbar, the header and the input fieldId
        // alike.
        return Content.Feedback(
            collapsingLayout = buildToolbarLayout(
                title = screenData.title.orEmpty(),
                isCloseButtonEnabled = currentScenarioPosition > 0,
                isProcessingAction = isProcessingAction,
            ),
            expandedToolbar = buildExpandedHeader(
                title = screenData.title.orEmpty(),
                subtitle = screenData.subtitle,
            ),
            buttons = buttons,
            inputFieldUiData = MultilineInputFieldUiData(
                fieldId = screenData.title.orEmpty(),
                value = commentText,
                placeholder = screenData.placeholder,
                hint = if (shouldShowCaption) screenData.validation.caption else null,
                state = when {
                    // Processing takes priority: while an action runs, the field is Disabled even
                    // if it holds text. Otherwise, any text makes it Focused, and empty text
                    // leaves it Default.
                    isProcessingAction -> InputFieldState.Disabled
                    commentText.isNotEmpty() -> InputFieldState.Focused
                    else -> InputFieldState.Default
                }
            )
        )
    }

    /**
     * The group id is the block's toString() text. A null items list gives an empty group, and
     * each item's action is wrapped as a Tap.
     */
    private fun mapItemsBlock(block: UiBlock.Items) =
        ListItemGroupUiData(
            id = block.toString(),
            items = block.items?.map { listItemMapper.mapListItem(it.ui, SduiListItemAction.Tap(it.action)) } ?: emptyList(),
            contentPadding = 20.dp,
        )

    private fun mapBenefitBlock(block: UiBlock.Benefit) =
        Content.Info.Benefits(
            items = block.items.map {
                // A missing subtitle becomes empty text. The icon is always built as a Url, so
                // this nullable field is never null here, even when the block has no icon.
                Content.Info.Benefits.Item(
                    title = it.title,
                    subtitle = it.subtitle.orEmpty(),
                    icon = ComponentIcon.Image.Url(it.icon?.url.orEmpty())
                )
            }
        )

    /**
     * Width and height fall back separately. A size with width 300 and no height gives 300 x 252,
     * and no size at all gives 282 x 252.
     */
    private fun mapIllustrationBlock(block: UiBlock.Illustration) =
        Content.Info.Illustration(
            icon = ComponentIcon.Image.Url(block.icon?.url.orEmpty()),
            size = ComponentSize(
                width = block.size?.width ?: 282,
                height = block.size?.height ?: 252
            )
        )

    private fun buildToolbarLayout(
        title: String,
        isCloseButtonEnabled: Boolean,
        isProcessingAction: Boolean,
    ): CollapsingToolbarLayoutUiData {
        // The close button appears only when isCloseButtonEnabled is true; otherwise takeIf yields
        // null. The root loader follows isProcessingAction.
        return CollapsingToolbarLayoutUiData(
            toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                title = title,
                closeButtonUiData = CollapsingToolbarBackButtonUiData.Stable.Secondary
                    .takeIf { isCloseButtonEnabled },
            ),
            layout = CollapsingToolbarLayoutUiData.RootLayout(isLoaderEnabled = isProcessingAction),
        )
    }

    /**
     * Block order is kept, and a null list maps to an empty one. Because the when is the lambda's
     * result, it must cover every UiBlock type, so a new block type needs a branch here.
     */
    private fun mapUiBlocks(blocks: List<UiBlock>?): List<UiData> {
        return blocks?.map { block ->
            when (block) {
                is UiBlock.Benefit -> mapBenefitBlock(block)
                is UiBlock.Illustration -> mapIllustrationBlock(block)
                is UiBlock.Items -> mapItemsBlock(block)
                is UiBlock.Space -> SpaceUiData(heightDp = block.height.dp)
            }
        }.orEmpty()
    }

    /**
     * Used by both screen builders. isLoadingData goes straight through as the button's loading
     * state.
     */
    private fun mapButton(button: ActionButton, isLoadingData: Boolean) =
        buttonMapper.mapButton(ui = button.ui, action = button.action, isLoading = isLoadingData)

    private companion object
}
