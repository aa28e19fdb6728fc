/*
 * Converts an ActionButtonUiBlock into ActionButtonWidgetUiData that wraps one of several button
 * renderings. mapPrimaryWidget goes through createPrimaryOrSecondaryUiData, which builds a
 * design-system primary or secondary button. mapWidget goes through createStyledUiData, which
 * builds either a kit ActionButtonUiData styled by styleProvider or a Delikit action wrapper.
 * mapSduiButton hands the work to ButtonUiMapper. The mapper keeps no mutable state, only its two
 * injected collaborators. Only the kit paths build a fallback ClickData from the block id and
 * action when the caller passes none.
 */
package ru.belnolor.components.presentation.mapper

import androidx.compose.foundation.layout.PaddingValues
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockBubble
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionBlackUiData
import ru.belnolor.components.data.ui.DelikitActionBorderlessUiData
import ru.belnolor.components.data.ui.DelikitActionEnablingState
import ru.belnolor.components.data.ui.DelikitActionMintUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyUiData
import ru.belnolor.components.data.ui.DelikitActionWhiteUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.deli_ui_kit.action.DeliActionState
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonBubble
import ru.belnolor.deli_ui_kit.button.ActionButtonBubbleStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Both dependencies are used read-only: styleProvider supplies ActionButtonStyle values for the
 * kit branches, and buttonUiMapper is used only by mapSduiButton.
 */
class ActionButtonUiBlockMapper(
    private val styleProvider: ActionButtonStyleProvider,
    private val buttonUiMapper: ButtonUiMapper,
) {

    /**
     * Five styles (DAY_PRIMARY, PRIMARY_DISABLED, NIGHT_PRIMARY, NIGHT_DARK, MINT) produce a
     * PrimaryButtonUiData, and every other style produces a SecondaryButtonMainUiData. clickData
     * is passed through unchanged, so a null stays null on this path.
     */
    private fun createPrimaryOrSecondaryUiData(
        block: ActionButtonUiBlock,
        clickData: ClickData?,
        loading: Boolean,
        enabled: Boolean,
        defaultPrimaryStyle: PrimaryButtonStyle?,
    ): UiData {
        return when (block.style) {
            ActionButtonUiBlockStyle.DAY_PRIMARY,
            ActionButtonUiBlockStyle.PRIMARY_DISABLED,
            ActionButtonUiBlockStyle.NIGHT_PRIMARY,
            ActionButtonUiBlockStyle.NIGHT_DARK,
            ActionButtonUiBlockStyle.MINT,
            -> {
                // A caller-supplied defaultPrimaryStyle replaces the per-style choice for all five
                // primary styles. Without it, MINT, PRIMARY_DISABLED and NIGHT_PRIMARY get their
                // own styles, and DAY_PRIMARY and NIGHT_DARK fall to primaryStyle().
                val primaryButtonStyle = defaultPrimaryStyle ?: when (block.style) {
                    ActionButtonUiBlockStyle.MINT -> PrimaryButtonStyle.mintStyle()
                    ActionButtonUiBlockStyle.PRIMARY_DISABLED -> PrimaryButtonStyle.disabledStyle()
                    ActionButtonUiBlockStyle.NIGHT_PRIMARY -> PrimaryButtonStyle.nightPrimaryStyle()
                    else -> PrimaryButtonStyle.primaryStyle()
                }
                // PRIMARY_DISABLED always yields a disabled button, even when the caller passes
                // enabled = true or a custom style. For example, enabled = true with
                // PRIMARY_DISABLED gives false, and enabled = true with MINT gives true.
                val isEnabledState =
                    enabled && block.style != ActionButtonUiBlockStyle.PRIMARY_DISABLED

                // While loading, only the style is kept, so title, subtitle, icon and the enabled
                // flag are not shown.
                val data = if (loading) {
                    PrimaryButtonData.Loading(primaryButtonStyle)
                } else {
                    PrimaryButtonData.Content(
                        style = primaryButtonStyle,
                        title = block.title.toComponentText(),
                        subtitle = block.subTitle.toComponentText(),
                        icon = ComponentIcon.Image.Url(url = block.iconUrl),
                        enabled = isEnabledState,
                    )
                }

                // Padding is zero here because the outer ActionButtonWidgetUiData carries
                // sidePadding.
                PrimaryButtonUiData(
                    id = block.id,
                    primaryButtonData = data,
                    padding = ComponentPadding.createZeroPadding(),
                    clickData = clickData,
                )
            }
            else -> {
                // The secondary button has no style parameter, and its Loading value carries
                // nothing from the block. The enabled flag is taken directly from the caller.
                val data = if (loading) {
                    SecondaryButtonMainData.Loading
                } else {
                    SecondaryButtonMainData.Content(
                        title = block.title.toComponentText(),
                        subtitle = block.subTitle.toComponentText(),
                        icon = ComponentIcon.Image.Url(url = block.iconUrl),
                        enabled = enabled,
                    )
                }
                SecondaryButtonMainUiData(
                    id = block.id,
                    secondaryButtonMainData = data,
                    padding = ComponentPadding.createZeroPadding(),
                    clickData = clickData,
                )
            }
        }
    }

    /**
     * The when has no else branch, so it must cover every style value, and a newly added style
     * will not compile until it is handled here. Kit button styles come from styleProvider, and
     * MINT, BLACK, SMOKY, WHITE and BORDERLESS become Delikit wrappers instead.
     */
    private fun createStyledUiData(
        block: ActionButtonUiBlock,
        clickData: ClickData?,
        loading: Boolean,
        enabled: Boolean,
    ): UiData = when (block.style) {
        ActionButtonUiBlockStyle.DAY_PRIMARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getSecondaryStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        // The caller's enabled flag is ignored, so this style always maps to a disabled button.
        ActionButtonUiBlockStyle.PRIMARY_DISABLED -> createActionButtonUiData(
            block = block,
            style = styleProvider.getSecondaryStyle(),
            clickData = clickData,
            loading = loading,
            enabled = false,
        )
        // NIGHT_PRIMARY and INVERT both resolve to the tertiary style, so they render the same
        // way.
        ActionButtonUiBlockStyle.NIGHT_PRIMARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getTertiaryStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.NIGHT_DARK -> createActionButtonUiData(
            block = block,
            style = styleProvider.getDefaultStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        // All five Delikit branches build the same DeliKitActionUiData and differ only in the
        // wrapper type that picks the look.
        ActionButtonUiBlockStyle.MINT -> {
            DelikitActionMintUiData(
                action = createDeliKitActionUiData(
                    block = block,
                    clickData = clickData,
                    loading = loading,
                    enabled = enabled,
                )
            )
        }
        ActionButtonUiBlockStyle.BLACK -> {
            DelikitActionBlackUiData(
                action = createDeliKitActionUiData(
                    block = block,
                    clickData = clickData,
                    loading = loading,
                    enabled = enabled,
                )
            )
        }
        ActionButtonUiBlockStyle.SMOKY -> {
            DelikitActionSmokyUiData(
                action = createDeliKitActionUiData(
                    block = block,
                    clickData = clickData,
                    loading = loading,
                    enabled = enabled,
                )
            )
        }
        ActionButtonUiBlockStyle.WHITE -> {
            DelikitActionWhiteUiData(
                action = createDeliKitActionUiData(
                    block = block,
                    clickData = clickData,
                    loading = loading,
                    enabled = enabled,
                )
            )
        }
        ActionButtonUiBlockStyle.BORDERLESS -> {
            DelikitActionBorderlessUiData(
                action = createDeliKitActionUiData(
                    block = block,
                    clickData = clickData,
                    loading = loading,
                    enabled = enabled,
                )
            )
        }
        ActionButtonUiBlockStyle.DAY_SECONDARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getDangerStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.DAY_TERTIARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getLoadingStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.NIGHT_SECONDARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getDisabledStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.NIGHT_TERTIARY -> createActionButtonUiData(
            block = block,
            style = styleProvider.getCompactStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.LEVITATE -> createActionButtonUiData(
            block = block,
            style = styleProvider.getPrimaryStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
        ActionButtonUiBlockStyle.INVERT -> createActionButtonUiData(
            block = block,
            style = styleProvider.getTertiaryStyle(),
            clickData = clickData,
            loading = loading,
            enabled = enabled,
        )
    }

    /**
     * The icon is sized Sizes.iconSize() in both dimensions. If the block has no bubble, bubble is
     * null. Without caller clickData, a ClickData is built from block.id with block.action as
     * payload.
     */
    private fun createActionButtonUiData(
        block: ActionButtonUiBlock,
        style: ActionButtonStyle,
        clickData: ClickData?,
        loading: Boolean,
        enabled: Boolean,
    ): ActionButtonUiData {
        return ActionButtonUiData(
            id = block.id,
            style = style,
            title = block.title.toCharSequenceString(),
            subTitle = block.subTitle.toCharSequenceString(),
            leftIcon = Icon.Url(
                url = block.iconUrl,
                width = Sizes.iconSize(),
                height = Sizes.iconSize(),
            ),
            bubble = block.bubble?.let {
                // An icon bubble gets a custom style with the fixed height Dimens.dimen8, and a
                // text bubble gets the default style. Both keep the block's background colour as
                // the tint.
                when (it) {
                    is ActionButtonUiBlockBubble.Icon -> {
                        ActionButtonBubble.Image(
                            url = it.url,
                            style = ActionButtonBubbleStyle.Custom(
                                height = Dimens.dimen8,
                                backgroundTintColor = it.backgroundColor,
                            )
                        )
                    }
                    is ActionButtonUiBlockBubble.Text -> {
                        ActionButtonBubble.Text(
                            text = it.title.toCharSequenceString(),
                            style = ActionButtonBubbleStyle.Default(
                                backgroundTintColor = it.backgroundColor
                            )
                        )
                    }
                }
            },
            clickData = clickData ?: ClickData(id = block.id, payload = block.action),
            loading = loading,
            enabled = enabled,
        )
    }

    /**
     * The id is the title concatenated with the subTitle, not block.id, so two blocks with equal
     * texts get equal ids. The fallback ClickData still uses block.id. When not loading, the state
     * is Sausage.
     */
    private fun createDeliKitActionUiData(
        block: ActionButtonUiBlock,
        clickData: ClickData?,
        loading: Boolean,
        enabled: Boolean,
    ) = DeliKitActionUiData(
        id = block.title + block.subTitle,
        title = block.title,
        subTitle = block.subTitle,
        icon = block.iconUrl,
        state = if (loading) DeliActionState.Loading else DeliActionState.Sausage,
        enablingState =
        if (enabled) DelikitActionEnablingState.Enabled else DelikitActionEnablingState.Disabled,
        clickData = clickData ?: ClickData(id = block.id, payload = block.action)
    )

    /**
     * With the defaults (sidePadding Spaces.space20, no clickData, not loading, enabled), the
     * block's style alone decides the button, unless defaultPrimaryStyle overrides the primary
     * styles.
     */
    fun mapPrimaryWidget(
        block: ActionButtonUiBlock,
        sidePadding: Int = Spaces.space20,
        clickData: ClickData? = null,
        loading: Boolean = false,
        enabled: Boolean = true,
        defaultPrimaryStyle: PrimaryButtonStyle? = null
    ): ActionButtonWidgetUiData {
        return ActionButtonWidgetUiData(
            id = block.id,
            buttonData = createPrimaryOrSecondaryUiData(
                block = block,
                clickData = clickData,
                loading = loading,
                enabled = enabled,
                defaultPrimaryStyle = defaultPrimaryStyle,
            ),
            sidePadding = sidePadding,
        )
    }

    /**
     * This does the same as mapPrimaryWidget but through the kit and Delikit mapping, which always
     * produces some clickData.
     */
    fun mapWidget(
        block: ActionButtonUiBlock,
        sidePadding: Int = Spaces.space20,
        clickData: ClickData? = null,
        loading: Boolean = false,
        enabled: Boolean = true,
    ): ActionButtonWidgetUiData {
        return ActionButtonWidgetUiData(
            id = block.id,
            buttonData = createStyledUiData(
                block = block,
                clickData = clickData,
                loading = loading,
                enabled = enabled,
            ),
            sidePadding = sidePadding,
        )
    }

    /**
     * The widget id is a fixed string, so every widget from this path shares the same id.
     * sidePadding is 0 because spacing is passed as contentPadding to buttonUiMapper.
     */
    fun mapSduiButton(
        button: SduiButton,
        isLoading: Boolean = false,
        contentPadding: PaddingValues = PaddingValues(),
    ): ActionButtonWidgetUiData {
        return ActionButtonWidgetUiData(
            id = "ActionButtonWidgetUiData",
            buttonData = buttonUiMapper.mapSduiButton(button, isLoading, contentPadding),
            sidePadding = 0
        )
    }
}
