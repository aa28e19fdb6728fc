/*
 * Turns the server-driven modules of the subscriptions screen into a flat list of UI items, kept
 * in the same order as the modules. mapModules picks a mapping for each recognised module type and
 * hands every other module to the common mapper. Buttons, badges and colours go through shared
 * private helpers. The only value passed through the calls is the id of the action now being
 * processed, which marks the button with that action as loading. Missing text and lists become
 * empty values rather than being dropped.
 */
package ru.belnolor.account_subscriptions.presentation.root.mapper

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import ru.belnolor.account_subscriptions.presentation.root.data.ListItemsUiData
import ru.belnolor.account_subscriptions.presentation.root.data.PaidProblemsUiData
import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionBannerUiData
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselUiData
import ru.belnolor.components.compose.stylized_badge.StylizedBadgeUiData
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.loyalty.domain.entity.StylizedBadge
import ru.belnolor.loyalty.domain.entity.sdui.ButtonModule
import ru.belnolor.loyalty.domain.entity.sdui.ListItemBlockModule
import ru.belnolor.loyalty.domain.entity.sdui.PaidProblemsModule
import ru.belnolor.loyalty.domain.entity.sdui.SubscriptionBannerModule
import ru.belnolor.loyalty.domain.entity.sdui.SubscriptionCarouselModule
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import androidx.compose.ui.graphics.Color as ComposeColor

internal class SubscriptionContentUiMapper(
    private val commonModuleMapper: CommonUiModuleMapper,
    private val buttonMapper: ButtonUiMapper,
    private val listItemMapper: ListItemUiMapper,
) {

    /**
     * A module of an unrecognised type is not skipped: the list returned by
     * commonModuleMapper.toUiItems is added through addItems, so one such module can contribute
     * more than one item.
     */
    fun mapModules(mainModules: List<SduiModule>, processingSduiActionId: ActionId?): List<UiData> {
        return buildList {
            mainModules.forEach { module ->
                when (module) {
                    is PaidProblemsModule -> addItem { mapPaidProblems(module, processingSduiActionId) }
                    is ListItemBlockModule -> addItem { mapListItemBlock(module) }
                    is ButtonModule -> addItem {
                        // Only standalone button modules get 20 dp of horizontal padding. Buttons
                        // inside paid-problems blocks and carousels keep the default empty
                        // PaddingValues.
                        mapButton(module.button, processingSduiActionId, PaddingValues(horizontal = 20.dp))
                    }
                    is SubscriptionCarouselModule -> addItem { mapCarousel(module) }
                    is SubscriptionBannerModule -> addItem { mapBanner(module) }
                    else -> addItems { commonModuleMapper.toUiItems(module) }
                }
            }
        }
    }

    /**
     * A null title or subtitle becomes an empty string, and a null buttons list becomes an empty
     * list. Each of these buttons can show as loading through the processing id.
     */
    private fun mapPaidProblems(module: PaidProblemsModule, processingSduiActionId: ActionId?) = PaidProblemsUiData(
        title = module.title.orEmpty(),
        subtitle = module.subtitle.orEmpty(),
        buttons = module.buttons?.map { mapButton(it, processingSduiActionId) } ?: emptyList<ButtonUiData>(),
    )

    /**
     * The badge stays null when absent. A missing block or a missing items list both lead to an
     * empty ListItemGroupUiData.
     */
    private fun mapListItemBlock(module: ListItemBlockModule) = ListItemsUiData(
        badge = module.badge?.mapBadge(),
        listItemGroupUiData = ListItemGroupUiData(
            items = module.listItemBlock?.items?.map {
                listItemMapper.mapListItem(it)
            }.orEmpty(),
        ),
    )

    // A button is shown as busy while its own action is being processed
    private fun mapButton(
        sduiButton: SduiButton,
        processingSduiActionId: ActionId? = null,
        contentPadding: PaddingValues = PaddingValues(),
    ): ButtonUiData {
        // Only an SduiAction.Ok action gives an id here. Any other kind of action gives null, so
        // that button is never shown as loading.
        val actionId = (sduiButton.action as? SduiAction.Ok)?.actionId
        // The null check stops a button without an id from matching when nothing is being
        // processed. For example, id A with processing id A gives true, while id null with
        // processing id null gives false.
        val buttonIsInProgress = actionId != null && actionId == processingSduiActionId
        return buttonMapper.mapSduiButton(
            sdui = sduiButton,
            isLoading = buttonIsInProgress,
            contentPadding = contentPadding,
        )
    }

    /**
     * The carousel button is always mapped with a null processing id, so it never shows as
     * loading. Null module items give an empty carousel.
     */
    private fun mapCarousel(module: SubscriptionCarouselModule): CarouselUiData {
        return CarouselUiData(
            items = module.items.orEmpty().mapCarouselGroups(),
            button = module.button?.let { mapButton(it, processingSduiActionId = null) }
        )
    }

    /**
     * Unlike the text, which falls back to empty strings, the background colour and the badge stay
     * null when the module lacks them.
     */
    private fun mapBanner(module: SubscriptionBannerModule): SubscriptionBannerUiData {
        return SubscriptionBannerUiData(
            title = module.title.orEmpty(),
            subtitle = module.subtitle.orEmpty(),
            backgroundColor = module.backgroundColor?.mapColor(),
            badge = module.badge?.mapBadge()
        )
    }

    private fun List<SubscriptionCarouselModule.ItemsGroup>.mapCarouselGroups(): List<CarouselUiData.ItemsGroup> = map {
        CarouselUiData.ItemsGroup(
            title = it.title.orEmpty(),
            badge = it.badge?.mapBadge(),
            items = it.items.orEmpty().mapCarouselItems()
        )
    }

    /**
     * A missing icon or url still produces a ComponentIcon.Image.Url, built from nullToEmpty of
     * the missing url.
     */
    private fun List<SubscriptionCarouselModule.ItemsGroup.Item>.mapCarouselItems(): List<CarouselUiData.ItemsGroup.Item> = map {
        CarouselUiData.ItemsGroup.Item(
            title = it.title.orEmpty(),
            icon = ComponentIcon.Image.Url(it.icon?.url.nullToEmpty()),
        )
    }

    private fun StylizedBadge.mapBadge(): StylizedBadgeUiData {
        return StylizedBadgeUiData(
            title = title,
            backgroundColor = backgroundColor.mapColor(),
            direction = when (largeCornerPosition) {
                StylizedBadge.CornerPosition.TOP -> StylizedBadgeUiData.Direction.TopRight
                StylizedBadge.CornerPosition.BOTTOM -> StylizedBadgeUiData.Direction.BottomRight
            }
        )
    }

    private fun Color.mapColor(): ComposeColor {
        // The domain colour's value is handed unchanged to the Compose Color constructor, so its
        // encoding must be what that constructor expects.
        return ComposeColor(value)
    }

}
