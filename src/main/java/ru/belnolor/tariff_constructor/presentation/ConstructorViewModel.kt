/*
 * Drives the tariff constructor screen. It loads a constructor through ConstructorInteractor,
 * applies option and insurance selections, reloads after each change, and publishes the chosen
 * result. Logic state lives in state, which holds the status, the loaded constructor and the base
 * request. Each change is written under a lock on state, and then publishState maps it into the UI
 * state on stateRelay. One-shot actions such as error dialogs and closing go through eventRelay.
 * onStart starts both the insurance selection stream and the first load, and every load is
 * registered under one subscription key.
 */
package ru.belnolor.tariff_constructor.presentation

import androidx.lifecycle.f0_2
import clicks.ClickData
import dialogresults.DialogUtils
import errors.ErrorMapper
import forms.FormState
import insurance.InsuranceWorker
import insuranceselection.InsuranceSelectionObserver
import io.reactivex.rxkotlin.subscribeBy
import livedata.liveDataOf
import livedata.singleLiveEventOf
import livedata.stateOf
import observables.MutableState
import observables.SingleLiveEvent
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import schedulers.SchedulersProvider
import tariffdomain.ConstructorInteractor
import tariffmapping.UiDataMapper
import tariffmodel.ConstructorOption
import tariffmodel.ConstructorRequest
import tariffmodel.ConstructorSection
import tariffmodel.MaskFormatWatcher
import tariffmodel.PlaceholderStyle
import tariffparams.ConstructorParams
import tariffresult.ConstructorResultPublisher
import tariffstate.ConstructorEvent
import tariffstate.ConstructorState
import tariffstate.ConstructorUiState
import tariffview.ConstructorStatus
import tariffview.ConstructorViewData
import text.asText
import timber.log.Timber

class ConstructorViewModel(
    params: ConstructorParams,
    private val uiDataMapper: UiDataMapper,
    private val schedulers: SchedulersProvider,
    private val errorMapper: ErrorMapper,
    private val constructorInteractor: ConstructorInteractor,
    private val insuranceSelectionObserver: InsuranceSelectionObserver,
    private val insuranceWorker: InsuranceWorker,
    private val constructorResultPublisher: ConstructorResultPublisher
) : BaseRxViewModel() {

    /**
     * Starts as Loading with no constructor, and with a request built from the params' request
     * params, id and insurance plus an empty option list.
     */
    private val state: MutableState<ConstructorState> = stateOf(
        ConstructorState(
            ConstructorStatus.Loading,
            null,
            ConstructorRequest(
                params.requestParams,
                params.constructorId,
                listOf(),
                params.insurance
            )
        )
    )

    /**
     * Seeded with the title, a loading flag of true, an empty list and view data. buildUiState
     * reads state, so state must be declared above this field.
     */
    private val stateRelay: f0_2<ConstructorUiState> = liveDataOf(
        ConstructorUiState(
            FormState(params.title.asText()),
            true,
            listOf(),
            buildUiState()
        )
    )

    private val eventRelay: SingleLiveEvent<ConstructorEvent> = singleLiveEventOf()

    fun getState(): f0_2<ConstructorUiState> = stateRelay

    fun getEvents(): SingleLiveEvent<ConstructorEvent> = eventRelay

    /**
     * Each selected insurance rewrites the loaded sections through insuranceWorker, republishes,
     * and triggers a reload; stream errors are only logged.
     */
    private fun observeInsuranceSelection() {
        hasSubscription(
            insuranceSelectionObserver.observeSelection()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(
                    onError = Timber::e,
                    onNext = { selectedInsurance ->
                        synchronized(state) {
                            val current = state.value
                            // With no constructor loaded yet, constructor stays null and the
                            // reload falls back to the base request.
                            state.value = current.copy(
                                status = current.status as? ConstructorStatus.Error ?: ConstructorStatus.Error(""),
                                constructor = current.constructor?.copy(
                                    sections = insuranceWorker.selectInsurance(
                                        current.constructor.sections,
                                        selectedInsurance.insuranceId
                                    )
                                )
                            )
                        }

                        publishState()
                        loadConstructor()
                    }
                )
        )
    }

    private fun loadConstructor() {
        // Once a constructor is loaded, the request is rebuilt from its current selections; before
        // that, the initial request is sent unchanged.
        val request = state.value.constructor?.let { buildRequest(it) } ?: state.value.request

        hasSubscription(
            keyedSubscription(
                constructorInteractor.getConstructor(request)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.main())
                    .subscribeBy(
                        onError = ::handleError,
                        onSuccess = ::handleConstructor
                    ),
                KEY_CONSTRUCTOR_OBSERVE
            )
        )
    }

    private fun handleError(throwable: Throwable) {
        // On the error dialog, the positive result retries the load. The negative result closes
        // the screen if nothing has loaded yet; otherwise it returns to Idle and keeps the last
        // constructor shown.
        getEvents().o(
            ConstructorEvent.ShowError(
                errorMapper.map(throwable, true, false)
            ) { requestKey ->
                DialogUtils.onPositiveResult(requestKey) { loadConstructor() }
                DialogUtils.onNegativeResult(requestKey) {
                    when (state.value.constructor) {
                        null -> emitEmptyEvent()
                        else -> {
                            synchronized(state) {
                                state.value = state.value.copy(status = ConstructorStatus.Idle)
                            }
                            publishState()
                        }
                    }
                }
            }
        )
    }

    /**
     * A successful load replaces the constructor and sets the status to Idle.
     */
    private fun handleConstructor(constructor: PlaceholderStyle) {
        synchronized(state) {
            state.value = state.value.copy(
                status = ConstructorStatus.Idle,
                constructor = constructor
            )
        }

        publishState()
    }

    /**
     * isLoading is true only while the status is Loading; the list and the view data are both
     * mapped from the same status and constructor.
     */
    private fun publishState() {
        stateRelay.o(
            stateRelay.e()?.copy(
                isLoading = state.value.status is ConstructorStatus.Loading,
                list = uiDataMapper.mapItems(state.value.status, state.value.constructor),
                viewData = buildUiState()
            )
        )
    }

    /**
     * Sent when the user declines a retry and there is no constructor to show.
     */
    private fun emitEmptyEvent() {
        eventRelay.o(ConstructorEvent.Close)
    }

    private fun buildUiState(): ConstructorViewData = uiDataMapper.mapViewData(
        state.value.status,
        state.value.constructor?.summary
    )

    /**
     * Example: options A (selected), B (unselected) and C (selected) give list [A, C]. Sections
     * that are not ConstructorSection add no options, but insurance ids are collected from all
     * sections.
     */
    private fun buildRequest(constructor: PlaceholderStyle): ConstructorRequest {
        val optionIds = mutableListOf<String>()
        val insuranceIds = insuranceWorker.getInsuranceIds(constructor.sections)

        for (entry in constructor.sections) {
            when (entry) {
                is ConstructorSection -> entry.options
                    .forEach { if (it.isSelected) optionIds.add(it.id) }
            }
        }

        // The request params and constructor id are kept from the base request.
        return state.value.request.copy(list = optionIds, insurance = insuranceIds)
    }

    /**
     * Without a loaded constructor, the result carries an empty id and a null marginal.
     */
    fun saveConstructor() {
        val result = MaskFormatWatcher(
            state.value.constructor?.id ?: "",
            state.value.constructor?.marginal,
            state.value.request.params
        )

        constructorResultPublisher.publish(result)
    }

    /**
     * Only ConstructorOption payloads are handled; any other payload is ignored.
     */
    fun handleResult(data: ClickData) {
        when (val payload = data.payload) {
            is ConstructorOption -> {
                synchronized(state) {
                    val current = state.value
                    // The option id is applied through uiDataMapper.selectOption to every
                    // ConstructorSection, and other sections are left as they are.
                    state.value = current.copy(
                        status = ConstructorStatus.Error(payload.id),
                        constructor = current.constructor?.copy(
                            sections = current.constructor.sections.map {
                                when (it) {
                                    is ConstructorSection ->
                                        uiDataMapper.selectOption(payload.id, it)
                                    else -> it
                                }
                            }
                        )
                    )
                }

                // Publishing before the reload shows the new selection right away; the reload then
                // replaces the constructor through handleConstructor.
                publishState()
                loadConstructor()
            }
        }
    }

    /**
     * Starts the insurance selection stream and the first constructor load.
     */
    override fun onStart() {
        super.onStart()

        observeInsuranceSelection()
        loadConstructor()
    }

    companion object {
        private const val KEY_CONSTRUCTOR_OBSERVE = "constructor"
    }
}
