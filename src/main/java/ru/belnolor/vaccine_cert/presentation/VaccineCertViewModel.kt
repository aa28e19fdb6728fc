/*
 * Drives the vaccine certificate action screen: it turns the start parameters' actions into list
 * items, keeps switch states and gathered values in a shared payload, and publishes them as a
 * result on submit. onInit must run first, because it starts the scanner and input-field
 * listeners, seeds switches with their defaults and renders the first list. Clicks are routed by
 * item id either to toggling a switch, to navigation for a scan or an input, or to the common
 * processor. Each value coming back from the scanner or input field is stored under its action id
 * and followed by an Exit command.
 */
package ru.belnolor.vaccine_cert.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.input_field.domain.interactor.InputFieldResultObserver
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertResult
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusPublisher
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertStartParams
import ru.belnolor.vaccine_cert.navigation.mapper.NavigationMapper
import ru.belnolor.vaccine_cert.presentation.mapper.VaccineCertUiDataMapper
import timber.log.Timber

internal class VaccineCertViewModel(
    private val startParams: VaccineCertStartParams,
    private val statusPublisher: VaccineCertStatusPublisher,
    private val uiDataMapper: VaccineCertUiDataMapper,
    private val coordinator: Coordinator<VaccineCertPath>,
    private val qrScannerResultObserver: QrScannerResultObserver,
    private val inputFieldResultObserver: InputFieldResultObserver,
    private val navigationMapper: NavigationMapper,
    private val commonActionProcessor: CommonActionProcessor,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {
    /**
     * Starts with no items; updateViewState fills it from the actions and the current switch map.
     */
    val viewState: MutableLiveData<VaccineCertViewState> =
        createOnActiveLiveData(VaccineCertViewState(emptyList()))
    val commandEvent = createEventLiveData<VaccineCertViewCommand>()
    /**
     * Two maps shared by the listeners, click handling and submit: values gathered per action id,
     * and the current state of each switch.
     */
    private val viewPayload =
        createViewPayload(VaccineCertViewPayload(hashMapOf(), hashMapOf()))

    private fun showErrorDialog() {
        // No dialog is shown when the start parameters carry no error, and the dialog's click
        // handler does nothing.
        val error = startParams.error ?: return
        commandEvent.value = VaccineCertViewCommand.ShowDialog(uiDataMapper.buildErrorItems(error)) {}
    }

    private fun sendExitCommand() {
        commandEvent.value = VaccineCertViewCommand.Exit
    }

    private fun initSwitches() {
        // Each Switch action starts at its own defaultValue before the first list is built.
        startParams.actions
            .filterIsInstance<VaccineCertAction.Switch>()
            .forEach { viewPayload.value.switches[it] = it.defaultValue }
    }

    private fun listenInputFieldResult() {
        // The upstream runs on the default dispatcher while onEach runs in viewModelScope; because
        // catch follows onEach, any failure is only logged and collection stops for this view
        // model.
        inputFieldResultObserver.observe()
            .flowOn(dispatchersProvider.default)
            .onEach { result ->
                viewPayload.value.results[result.id] = result.input
                sendExitCommand()
            }
            .catch { error -> Timber.d(error) }
            .launchIn(viewModelScope)
    }

    private fun listenQrScannerResult() {
        // Same flow as the input-field listener: store the scanned data under the result id, then
        // exit; an error is logged and ends listening.
        qrScannerResultObserver.results
            .flowOn(dispatchersProvider.default)
            .onEach { result ->
                viewPayload.value.results[result.id] = result.data
                sendExitCommand()
            }
            .catch { error -> Timber.d(error) }
            .launchIn(viewModelScope)
    }

    private fun sendResult() {
        val result = VaccineCertResult(viewPayload.value.results)
        statusPublisher.publish(result)
    }


    private fun updateViewState() {
        // Nothing changes while the state is null; otherwise items are rebuilt from the start
        // parameters and current switch states.
        viewState.value = viewState.value?.withItems(
            uiDataMapper.buildActionItems(startParams, viewPayload.value.switches)
        )
    }

    /**
     * initSwitches must precede updateViewState, or the first list would be built from an empty
     * switch map.
     */
    override fun onInit() {
        super.onInit()
        listenQrScannerResult()
        listenInputFieldResult()
        initSwitches()
        updateViewState()
        showErrorDialog()
    }

    fun onActionClick(clickData: ClickData) {
        // Cancel is checked first, then the switch, scan and input prefixes in that order, so the
        // first matching prefix wins.
        when (val dataId = clickData.dataId) {
            uiDataMapper.cancelId -> sendExitCommand()
            else -> when {
                // For example, an id of switchIdPrefix followed by "vac" flips the Switch whose id
                // is "vac" and redraws; if no action has that id, nothing happens.
                dataId.startsWith(uiDataMapper.switchIdPrefix) -> startParams.actions
                    .filterIsInstance<VaccineCertAction.Switch>()
                    .firstOrNull { action ->
                        action.id == dataId.removePrefix(uiDataMapper.switchIdPrefix)
                    }
                    ?.let { action ->
                        viewPayload.value.switches[action] =
                            viewPayload.value.switches[action].orFalse().not()
                        updateViewState()
                    }

                // Scan and input ids resolve the same way but navigate instead of changing state;
                // an unmatched id is ignored.
                dataId.startsWith(uiDataMapper.scanIdPrefix) -> startParams.actions
                    .filterIsInstance<VaccineCertAction.Scan>()
                    .firstOrNull { action ->
                        action.id == dataId.removePrefix(uiDataMapper.scanIdPrefix)
                    }
                    ?.let { action -> coordinator.navigate(navigationMapper.mapToQrScan(action)) }
                dataId.startsWith(uiDataMapper.inputIdPrefix) -> startParams.actions
                    .filterIsInstance<VaccineCertAction.Input>()
                    .firstOrNull { action ->
                        action.id == dataId.removePrefix(uiDataMapper.inputIdPrefix)
                    }
                    ?.let { action -> coordinator.navigate(navigationMapper.mapToFieldInput(action)) }

                else -> commonActionProcessor.dispatchAction(clickData)
            }
        }
    }

    fun openSwitch(url: String) {
        // Matches a switch by its link, not its id; a url that no switch uses is ignored.
        startParams.actions
            .filterIsInstance<VaccineCertAction.Switch>()
            .firstOrNull { switchAction -> switchAction.link == url }
            ?.let { switchAction -> coordinator.navigate(navigationMapper.mapToUrl(switchAction)) }
    }

    fun submit() {
        // Switch states are merged only when at least one scan or input value exists, so with no
        // values the published result holds no switch states. For example, results {a="x"} and
        // switch "s" on becomes {a="x", s=true}; a switch id equal to a result id overwrites that
        // value.
        if (viewPayload.value.results.isNotEmpty()) {
            viewPayload.value.switches.forEach { (action: VaccineCertAction.Switch, value: Boolean) ->
                viewPayload.value.results[action.id] = value
            }
        }
        sendResult()
    }
}
