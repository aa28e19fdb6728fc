/*
 * Turns a subscriptions screen state and the selected tab position into UI models: a collapsing
 * page header, a scrolling content list and a row of bottom buttons. Each public builder switches
 * on the ScreenState, and only the Data case casts its payload to SubscriptionsData and reads the
 * item at positionSelectedTab, so header, content and buttons all describe the same tab. The
 * SubscriptionBff feature flag, read on every call, picks either the SDUI path (sduiModules,
 * sduiButtons, ActionId) or the older UI-block path (uiBlocks, buttons, String ids). The caller
 * passes the id of the action in progress so that the matching button renders as loading.
 */
package ru.belnolor.account_subscriptions.presentation.root.mapper

import androidx.compose.ui.graphics.Color
import kotlin.LazyThreadSafetyMode
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.account_subscriptions.presentation.root.data.SubscriptionsLoadStubUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.components.tabs.TabsStyle
import ru.belnolor.design_system.components.tabs.delegate.TabsUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonBackgroundStyle
import ru.belnolor.design_system.compose.mappers.ComposeColorParams
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Holds no mutable state of its own beyond the lazily built header button, so the same instance
 * can be asked to rebuild the screen on every state change; the injected mappers do the per-widget
 * work.
 */
internal class SubscriptionsRootUiDataMapper(
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val toastMapper: ToastNotificationUiMapper,
    private val oldContentMapper: OldSubscriptionContentUiMapper,
    private val contentMapper: SubscriptionContentUiMapper,
) {

    private companion object {
        /**
         * Computed once on first access with no locking, so it is meant to be read from one
         * thread; 300 dp is converted to pixels and used as the exact height of the header
         * background image.
         */
        val maxWidth by lazy(LazyThreadSafetyMode.NONE) {
            300.dpToPx()
        }
    }

    /**
     * Built once per mapper instance and reused by both header variants; the expanded form is a
     * small primary button with a transparent background and the collapsed form a small secondary
     * button, both showing the same drawable.
     */
    val rightButton by lazy {
        PageHeaderData.RightButton(
            expanded = PrimaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.t,
                    ),
                ),
                backgroundStyle = ButtonBackgroundStyle.Custom(
                    backgroundColor = ComposeColorParams(
                        defaultColor = Color.Transparent,
                    ),
                ),
            ),
            collapsed = SecondaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.t,
                    ),
                ),
            ),
        )
    }

    /**
     * Both toast methods hand the input straight to the toast mapper, one for SDUI toasts and one
     * for UI-block toasts.
     */
    fun mapToast(toast: SduiToast): ToastUiData {
        return toastMapper.toSduiToastUiData(toast)
    }

    fun mapToastBlock(uiBlock: ToastNotificationUiBlock): ToastUiData {
        return toastMapper.toUiData(uiBlock)
    }

    fun buildPageHeader(
        screenState: ScreenState<*>,
        positionSelectedTab: Int,
    ): PageHeaderData {
        return when (screenState) {
            is ScreenState.Data<*> -> {
                // The cast assumes a Data state always carries SubscriptionsData; any other
                // payload throws ClassCastException here.
                val data = screenState.data as SubscriptionsData
                // getOrNull keeps an out-of-range tab from crashing: with 2 items and position 5
                // the item is null, so the title and image url both fall back to empty strings.
                val item = data.items.getOrNull(positionSelectedTab)

                PageHeaderData(
                    title = PageHeaderData.Title(
                        collapsingTitle = (item?.title ?: "").toComponentText(),
                    ),
                    leftButton = null,
                    rightButton = rightButton,
                    background = PageHeaderData.Background(
                        color = ru.belnolor.account_subscriptions.R.color.c,
                        image = ComponentIcon.Image.Url(url = item?.iconUrl ?: ""),
                        imageTransformations = listOf(ImageTransformation.CenterCrop),
                        imageHeightMode = ComponentHeightMode.Exact(height = maxWidth),
                    ),
                )
            }
            else -> {
                // Loading and error states get a header with no title and no image, only the
                // background colour and the shared right button.
                PageHeaderData(
                    leftButton = null,
                    rightButton = rightButton,
                    background = PageHeaderData.Background(
                        color = ru.belnolor.account_subscriptions.R.color.c,
                    ),
                )
            }
        }
    }

    fun buildContent(
        screenState: ScreenState<*>,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
        positionSelectedTab: Int,
        isReselectedDefaultTab: Boolean,
    ): List<UiData> {
        // The when has no else branch, so the three ScreenState cases listed must cover every
        // state; loading and error each yield one stub, Data yields tabs plus item content.
        return when (screenState) {
            is ScreenState.Loading -> buildLoadingStubs()
            is ScreenState.Error -> buildErrorStubs()
            is ScreenState.Data<*> -> buildTabsContent(
                data = screenState.data as SubscriptionsData,
                processingActionId = processingActionId,
                processingSduiActionId = processingSduiActionId,
                positionSelectedTab = positionSelectedTab,
                isReselectedDefaultTab = isReselectedDefaultTab,
            )
        }
    }

    fun buildBottomButtons(
        screenState: ScreenState<*>,
        isHiddenBottomButtons: Boolean,
        positionSelectedTab: Int,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
    ): List<UiData> {
        return when {
            // Buttons appear only for a Data state that the caller has not hidden; every other
            // combination yields an empty list.
            screenState is ScreenState.Data<*> && !isHiddenBottomButtons -> {
                val data = screenState.data as SubscriptionsData
                val item = data.items.getOrNull(positionSelectedTab)
                if (Feature.SubscriptionBff.isEnabled()) {
                    // filterIsInstance drops nulls and elements of other types from the item's
                    // lists before mapping.
                    mapSduiButtons(item?.sduiButtons.orEmpty().filterIsInstance<SduiButton>(), processingSduiActionId)
                } else {
                    mapActionButtons(item?.buttons.orEmpty().filterIsInstance<ActionButtonUiBlock>(), processingActionId)
                }
            }

            else -> emptyList()
        }
    }

    private fun buildTabsContent(
        data: SubscriptionsData,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
        positionSelectedTab: Int,
        isReselectedDefaultTab: Boolean,
    ): List<UiData> {
        // Order matters: the tabs row, when present, always comes first, then the selected item's
        // content; if the position is out of range only the tabs row is emitted.
        return buildList {
            buildTabsUiData(data, positionSelectedTab, isReselectedDefaultTab)?.let {
                addItem { it }
            }
            data.items.getOrNull(positionSelectedTab)?.let { item ->
                addItems {
                    buildItemSection(
                        item = item,
                        processingActionId = processingActionId,
                        processingSduiActionId = processingSduiActionId,
                    )
                }
            }
        }
    }

    private fun buildItemSection(
        item: SubscriptionsData.Item,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
    ) = buildSubscriptionItems(
        item = item,
        processingActionId = processingActionId,
        processingSduiActionId = processingSduiActionId,
    )

    private fun buildTabsUiData(
        data: SubscriptionsData,
        positionSelectedTab: Int,
        isReselectedDefaultTab: Boolean,
    ): TabsUiData? {
        // A single item, or none, gets no tabs row at all.
        if (data.items.size < 2) return null
        // Until the default tab is reselected, the first item flagged isSelected wins over the
        // position. If no item is flagged, the selected title is null. A tab's id is its title.
        val selectedTabTitle = if (!isReselectedDefaultTab) {
            (data.items.firstOrNull { it.isSelected }?.title)
        } else {
            data.items.getOrNull(positionSelectedTab)?.title
        }

        // Because each tab's id is its title, items with equal titles share one tab id and
        // selectedTabId matches them by title.
        return TabsUiData(
            id = "id_tabs",
            tabsData = TabsData(
                tabs = data.items.map { item ->
                    TabData(item.title, item.title.toComponentText())
                },
                selectedTabId = selectedTabTitle,
            ),
            tabsStyle = TabsStyle.createDefault(),
        )
    }

    /**
     * Copies the item's content into a fresh list through the same addItems helper used for the
     * tabs section.
     */
    private fun buildSubscriptionItems(
        item: SubscriptionsData.Item,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
    ): List<UiData> {
        return buildList {
            addItems {
                buildItemContent(
                    item = item,
                    processingActionId = processingActionId,
                    processingSduiActionId = processingSduiActionId,
                )
            }
        }
    }

    private fun buildLoadingStubs(): List<SubscriptionsLoadStubUiData> {
        // Loading and error stubs share the id "id_stub" and differ only by the loading flag, so a
        // list diff sees one item changing state rather than one replaced by another.
        return listOf(SubscriptionsLoadStubUiData(id = "id_stub", loading = true))
    }

    private fun buildErrorStubs(): List<SubscriptionsLoadStubUiData> {
        return listOf(SubscriptionsLoadStubUiData(id = "id_stub", loading = false))
    }

    private fun buildItemContent(
        item: SubscriptionsData.Item,
        processingActionId: String?,
        processingSduiActionId: ActionId?,
    ): List<UiData> {
        // The flag is checked on each call, so switching it at runtime changes which of the item's
        // fields supplies the content.
        return if (Feature.SubscriptionBff.isEnabled()) {
            contentMapper.mapModules(
                mainModules = item.sduiModules.filterIsInstance<SduiModule>(),
                processingSduiActionId = processingSduiActionId,
            )
        } else {
            oldContentMapper.mapUiBlocks(
                uiBlocks = item.uiBlocks.filterIsInstance<UiBlock>(),
                processingActionId = processingActionId,
            )
        }
    }

    private fun mapSduiButtons(
        sduiButtons: List<SduiButton>,
        processingSduiActionId: ActionId?,
    ): List<UiData> {
        return sduiButtons.map { button ->
            val actionId = (button.action as? SduiAction.Ok)?.actionId
            // The null check means a button without an id is not marked loading even when
            // processingSduiActionId is also null; with ids "pay" and "pay" the button loads.
            val isLoading = actionId != null && actionId == processingSduiActionId
            actionButtonMapper.mapSduiButton(button, isLoading)
        }
    }

    private fun mapActionButtons(
        buttonBlocks: List<ActionButtonUiBlock>,
        processingActionId: String?,
    ): List<UiData> {
        return buttonBlocks.map { button ->
            val actionId = (button.action as? UiBlockAction.Ok)?.actionId ?: button.id
            // Side padding is fixed at 0, enabled comes from the block, and the default primary
            // style applies unless the block supplies its own.
            actionButtonMapper.mapPrimaryWidget(
                block = button,
                sidePadding = 0,
                clickData = ClickData(
                    id = actionId,
                    payload = button.action,
                ),
                loading = processingActionId != null && actionId == processingActionId,
                enabled = button.isEnable,
                defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle,
            )
        }
    }
}
