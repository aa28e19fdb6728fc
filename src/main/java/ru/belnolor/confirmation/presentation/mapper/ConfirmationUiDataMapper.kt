/*
 * Turns confirmation-screen domain data plus a loading state into UI models: the toolbar, the list
 * rows, the bottom action button and toasts. buildStateBlocks picks content rows or a loader from
 * the state. buildContentBlocks sends each block through the injected common mapper and adds a
 * stub row before any PaymentMethodsStubUiBlock; replacePaymentMethodsItems is what puts such
 * stubs into a block list. Subclasses supply only the toolbar shown while sending.
 */
package ru.belnolor.confirmation.presentation.mapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.domain.entity.CommonConfirmationData
import ru.belnolor.confirmation.domain.entity.ConfirmationData
import ru.belnolor.confirmation.presentation.data.ConfirmationActionUiData
import ru.belnolor.confirmation.presentation.data.ConfirmationDataState
import ru.belnolor.confirmation.presentation.data.ConfirmationLoaderUiData
import ru.belnolor.confirmation.presentation.data.PaymentMethodsStubUiBlock
import ru.belnolor.confirmation.presentation.data.PaymentMethodsStubUiData
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isIn

/**
 * Collaborators come from Koin through lazy inject delegates, so each one is resolved on first
 * use, and Koin must be started before any mapping call.
 */
abstract class ConfirmationUiDataMapper : KoinComponent {

    private val commonUiBlockMapper by inject<CommonUiBlockMapper>()
    private val componentStateUiMapper by inject<ComponentStateUiMapper>()
    private val actionButtonStyleProvider by inject<ActionButtonStyleProvider>()
    private val resourceManager by inject<ResourceManager>()
    private val toastNotificationUiMapper by inject<ToastNotificationUiMapper>()

    abstract fun createSendingToolbar(): ToolbarUiData

    fun createToolbar(
        data: ConfirmationData?,
        dataState: ConfirmationDataState
    ): ToolbarUiData {
        // Branch order matters: Sending wins even with null data, Loading with data shows the
        // loading title, and Loading without data falls through to the title stub.
        return when {
            dataState is ConfirmationDataState.Sending -> createSendingToolbar()
            dataState is ConfirmationDataState.Loading && data != null ->
                ToolbarUiData(title = resourceManager.getString(R.string.dmui_loading).toCharSequenceString())
            data != null -> {
                ToolbarUiData(title = data.common.title.toCharSequenceString())
            }
            else -> ToolbarUiData(titleStub = true)
        }
    }

    fun buildStateBlocks(
        data: CommonConfirmationData?,
        state: ConfirmationDataState,
        actionsHeight: Int,
    ): List<UiData> = buildList {
        // Data, Sending or Loading with data gives content rows. Loading without data gives a
        // single loader row. Any other state, or Data or Sending with null data, gives an empty
        // list.
        when {
            state.isIn(
                ConfirmationDataState.Data,
                ConfirmationDataState.Sending,
                ConfirmationDataState.Loading
            ) && data != null -> {
                addItems {
                    buildContentBlocks(data, actionsHeight)
                }
            }
            state is ConfirmationDataState.Loading -> {
                addItem { createLoaderUiData() }
            }
            else -> {}
        }
    }

    private fun buildContentBlocks(
        data: CommonConfirmationData,
        actionsHeight: Int,
    ): List<UiData> = buildList {
        // A stub block still goes through mapBlock after its stub row is added, so whatever the
        // common mapper returns for it follows the stub.
        data.uiBlocks.forEach { block ->
            if (block is PaymentMethodsStubUiBlock) {
                addItem { createPaymentMethodsStub() }
            }

            addItems {
                commonUiBlockMapper.mapBlock(block = block, nestingLevel = 0)
            }
        }
        // Two trailing spaces close the list: a fixed space20, then one as tall as actionsHeight.
        // For example, actionsHeight 120 appends a space20 row and then a 120 row.
        addItem { createDefaultSpace() }
        addItem { createSpace(actionsHeight) }
    }

    /**
     * Delegates to the component state mapper, which works out the list changes that the switch
     * action causes in the given blocks.
     */
    fun buildListChanges(
        uiBlocks: List<UiBlock>,
        actionId: SwitchActionId
    ): ListUiBlockChanges = componentStateUiMapper.updateBlocks(uiBlocks, actionId)

    // The payment methods list group is shown as a stub block
    fun replacePaymentMethodsItems(
        uiBlocks: List<UiBlock>
    ): List<UiBlock> = uiBlocks.map { block ->
        if (block is SduiListItemGroupUiBlock && block.id == "paymentMethodsItems") {
            // Every group with this id becomes a new stub, and all other blocks keep their place,
            // so the list size never changes.
            PaymentMethodsStubUiBlock()
        } else {
            block
        }
    }

    /**
     * With null data the button has an empty title and subtitle, no icon and a null action
     * payload, and is marked invisible. The icon appears only for a non-blank URL, at 24 by 24.
     * The spinner shows during both Sending and Loading.
     */
    fun createActionButton(
        data: CommonConfirmationData?,
        dataState: ConfirmationDataState
    ): ConfirmationActionUiData {
        val widgetData = ActionButtonWidgetUiData(
            id = "accept",
            buttonData = ActionButtonUiData(
                id = "accept",
                style = actionButtonStyleProvider.getSecondaryStyle(),
                title = data?.actionButton?.title.orEmpty().toCharSequenceString(),
                subTitle = data?.actionButton?.subTitle.orEmpty().toCharSequenceString(),
                leftIcon = data?.actionButton?.iconUrl.orEmpty().takeIf { !it.isBlank() }
                    ?.let {
                        Icon.Url(
                            url = it,
                            width = Sizes.size24,
                            height = Sizes.size24
                        )
                    },
                loading = dataState.isIn(
                    ConfirmationDataState.Sending,
                    ConfirmationDataState.Loading
                ),
                clickData = ClickData(
                    "",
                    payload = UiBlockAction.Ok(
                        data = data?.actionButton?.action?.data,
                    )
                )
            ),
            0
        )
        // Visibility depends only on whether data exists, not on the state, so the button stays
        // shown in its loading form while sending.
        return ConfirmationActionUiData(
            action = widgetData,
            visible = data != null
        )
    }

    /**
     * Delegates to the shared toast mapper.
     */
    fun mapToast(uiBlock: ToastNotificationUiBlock): ToastUiData =
        toastNotificationUiMapper.toUiData(uiBlock)

    private fun createDefaultSpace() = SpaceUiData(Spaces.space20)

    /**
     * Returns ConfirmationLoaderUiData as it stands, with no constructor call.
     */
    private fun createLoaderUiData() = ConfirmationLoaderUiData

    private fun createSpace(height: Int) = SpaceUiData(size = height)

    private fun createPaymentMethodsStub() = PaymentMethodsStubUiData()
}
