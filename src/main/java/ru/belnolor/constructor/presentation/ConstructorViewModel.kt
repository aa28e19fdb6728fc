/*
 * Drives a constructor screen by keeping all screen data in a payload state flow and rebuilding a
 * LiveData view state from it through the mapper after each change. Clicks pass through the common
 * action processor and lead to option selection, switch toggling or insurance handling. Insurance
 * selection changes come from an observer that is started in onInit. Option, insurance and bonus
 * changes then call onStateChanged, which subclasses implement. createParams turns the current
 * selections back into request params.
 */
package ru.belnolor.constructor.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.constructor.domain.entity.ConstructorOption
import ru.belnolor.constructor.domain.entity.ConstructorOptionsGroupUiBlock
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.domain.interactor.ConstructorResultPublisher
import ru.belnolor.constructor.navigation.params.ConstructorStartParams
import ru.belnolor.constructor.presentation.data.ConstructorData
import ru.belnolor.constructor.presentation.data.ConstructorDataState
import ru.belnolor.constructor.presentation.data.ConstructorFooterUiData
import ru.belnolor.constructor.presentation.mapper.ConstructorUiDataMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.insurance.domain.interactor.InsuranceSelectionObserver
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStatePublisher

/**
 * The constructor parameter baseParams is only a start value for the toolbar title, and the
 * abstract baseParams property, which has the same name, supplies the params used by createParams.
 */
abstract class ConstructorViewModel(
    override val coroutineRunner: CoroutineRunner,
    baseParams: ConstructorStartParams,
    private val insuranceActionProcessor: InsuranceActionProcessor,
    private val commonActionProcessor: CommonActionProcessor,
) : BaseViewModel(coroutineRunner), KoinComponent {

    private val uiDataMapper: ConstructorUiDataMapper by inject()
    private val insuranceSelectionObserver: InsuranceSelectionObserver by inject()
    private val insuranceWorker: InsuranceWorker by inject()
    private val resultPublisher: ConstructorResultPublisher by inject()
    private val bonusUsagePublisher: ProfileBonusUsageStatePublisher by inject()

    /**
     * Used unchanged by createParams when no data has been loaded yet, and otherwise used as the
     * copy source.
     */
    abstract val baseParams: ConstructorParams
    abstract val result: ConstructorResult
    abstract val actionButtonBlock: ActionButtonUiBlock?

    val viewPayloadState = createStateFlow(
        ConstructorViewPayload(
            dataState = ConstructorDataState.Loading,
            currentData = null,
            footerHeight = 0
        )
    )

    /**
     * This must stay declared after viewPayloadState, because createFooter reads that flow while
     * the initial view state is built.
     */
    val viewState = createLiveData(
        ConstructorViewState(
            toolbar = ToolbarUiData(
                title = baseParams.title.toCharSequenceString()
            ),
            loader = true,
            uiData = listOf(),
            footer = createFooter()
        )
    )

    val commandFlow = createSharedFlow<ConstructorViewCommand>()

    /**
     * A toggle without an actionId is ignored. Any mapper result other than UpdatedToggle leaves
     * the state untouched.
     */
    private fun handleToggle(actionData: ControlUiBlockAction.Toggle) {
        val updatedSetting = buildListChanges(actionData.actionId ?: return)

        when (val itemState = updatedSetting.itemUiBlockState) {
            is ListItemUiBlockState.UpdatedToggle -> {
                applyListChanges(updatedSetting)
                // The list is refreshed before the flag is stored, so for BONUSES the new value is
                // kept in the payload, the subclass is notified, and the change is then published
                // to other listeners.
                if (actionData.actionId == SwitchActionId.BONUSES) {
                    viewPayloadState.update {
                        copy(
                            isBonusUsageEnabled = itemState.newValue
                        )
                    }
                    onStateChanged()
                    bonusUsagePublisher.publishBonusUsageEnabled(itemState.newValue)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Without loaded data the mapper gets an empty list of blocks.
     */
    private fun buildListChanges(actionId: SwitchActionId): ListUiBlockChanges {
        val uiBlocks = viewPayloadState.value.currentData?.uiBlocks.orEmpty()
        return uiDataMapper.mapSwitchChanges(uiBlocks, actionId)
    }

    /**
     * If no data is loaded, currentData stays null and only the view is refreshed.
     */
    private fun applyListChanges(updatedSettingItems: ListUiBlockChanges) {
        viewPayloadState.update {
            copy(
                currentData = currentData?.copy(uiBlocks = updatedSettingItems.uiBlocks)
            )
        }
        refreshViewState()
    }

    /**
     * The footer depends on the data state, the current total and the optional action button, so
     * it is rebuilt on every refresh.
     */
    private fun createFooter(): ConstructorFooterUiData {
        return uiDataMapper.createFooter(
            viewPayloadState.value.dataState,
            viewPayloadState.value.currentData?.total,
            actionButtonBlock
        )
    }

    /**
     * The insurance observer is started before the first onStateChanged, so selection changes that
     * arrive during the first load are not lost.
     */
    override fun onInit() {
        super.onInit()
        listenInsuranceSelection()
        onStateChanged()
    }

    open fun onPostInit() {
        // For override
    }

    /**
     * Each selection event marks the screen as Updating and applies the changes to the current
     * blocks through the insurance worker. Errors are ignored, and collection lasts as long as
     * viewModelScope.
     */
    private fun listenInsuranceSelection() {
        insuranceSelectionObserver.observe()
            .mapLatest {
                viewPayloadState.update {
                    // An existing Updating state is kept along with its id. Any other state
                    // becomes Updating with an empty id.
                    val updatedSelectionState =
                        dataState.takeIf { it is ConstructorDataState.Updating }
                            ?: ConstructorDataState.Updating("")
                    copy(
                        dataState = updatedSelectionState,
                        currentData = currentData?.copy(
                            uiBlocks = insuranceWorker.applySelectionChanges(
                                currentData.uiBlocks,
                                it.changes
                            )
                        )
                    )
                }
                refreshViewState()
                onStateChanged()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }


    fun onExit() {
        commandFlow.tryEmit(ConstructorViewCommand.Exit)
    }

    abstract fun onStateChanged()

    /**
     * Without loaded data the result is baseParams as it is. Otherwise the params are copied with
     * the selected option ids, the insurance keys, the jsonParams of the data and the bonus flag.
     */
    protected fun createParams(): ConstructorParams {
        val currentData = viewPayloadState.value.currentData.let {
            if (it == null) return@let null
            val selectedOptions = mutableListOf<String>()
            val selectedInsurances = insuranceWorker.getSelectedKeys(it.uiBlocks)

            // Options are nested lists inside each group. For example, a group with rows [a
            // selected, b] and [c selected] yields selectedOptions [a, c], in block order and then
            // option order.
            it.uiBlocks.forEach { uiBlock ->
                if (uiBlock is ConstructorOptionsGroupUiBlock) {
                    uiBlock.options.forEach { option ->
                        option.forEach { optionData ->
                            if (optionData.selected) {
                                selectedOptions.add(optionData.id)
                            }
                        }
                    }
                }
            }
            baseParams.copy(
                selectedOptions = selectedOptions,
                selectedInsurances = selectedInsurances,
                jsonParams = it.jsonParams,
                isBonusUsageEnabled = viewPayloadState.value.isBonusUsageEnabled
            )
        }
        return currentData ?: baseParams
    }

    /**
     * The subclass decides what result holds at the time of the call.
     */
    fun publishResult() {
        resultPublisher.publish(result)
    }

    /**
     * The stored height is passed to mapItems, so the rendered items can take the footer into
     * account.
     */
    fun updateFooterHeight(height: Int) {
        viewPayloadState.update {
            copy(footerHeight = height)
        }
        refreshViewState()
    }

    /**
     * The processor resolves the clicked action and calls this block. Only taps with the
     * insuranceCollapsed key and a non-null payload reach the insurance processor, and other taps
     * are ignored here.
     */
    fun onClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data) { action ->
            when (action) {
                is ControlUiBlockAction.Tap -> {
                    val actionKey = commonActionProcessor.resolveActionKey(data)
                    val actionPayload = action.additionalPayload
                    if (actionKey == "insuranceCollapsed" && actionPayload != null) {
                        insuranceActionProcessor.process(actionPayload)
                    }
                }
                is ControlUiBlockAction.Toggle ->
                    handleToggle(action)
                is ConstructorOption ->
                    applyOptionSelection(action)
            }
        }
    }

    /**
     * The clicked option id is recorded in the Updating state, and toggleOption is applied to
     * every option group, so a group that does not contain the id is still passed through the
     * mapper.
     */
    private fun applyOptionSelection(payload: ConstructorOption, ) {
        viewPayloadState.update {
            copy(
                dataState = ConstructorDataState.Updating(payload.id),
                currentData = this.currentData?.copy(
                    uiBlocks = currentData.uiBlocks.map {
                        if (it is ConstructorOptionsGroupUiBlock) {
                            uiDataMapper.toggleOption(payload.id, it)
                        } else
                            it
                    }
                )
            )
        }

        refreshViewState()
        onStateChanged()
    }

    /**
     * Every view field is read from the latest payload. The loader is shown only while the state
     * is Loading.
     */
    protected fun refreshViewState() {
        viewState.update {
            copy(
                loader = viewPayloadState.value.dataState is ConstructorDataState.Loading,
                uiData = uiDataMapper.mapItems(
                    viewPayloadState.value.dataState,
                    viewPayloadState.value.currentData,
                    viewPayloadState.value.footerHeight
                ),
                footer = createFooter()
            )
        }
    }
}
