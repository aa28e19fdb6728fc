/*
 * Drives a paid zones widget: the latest PaidZonesStatus is kept in payloadFlow, its action is
 * mapped into viewStateLiveData, and a click emits an OpenZones command. Status comes from
 * paidZoneStatusInteractor.observe(), which onInit starts collecting on viewModelScope with errors
 * ignored. Each emission first updates the payload and then rebuilds the view state from it.
 * Resume calls update() and pause calls stop() on the interactor, while onShown reports the widget
 * as viewed.
 */
package ru.belnolor.geo_zones.presentation.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.cars.domain.interactor.CarsMapCameraObserver
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createMutableLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.geo_zones.data.interactor.PaidZoneStatusInteractor
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.presentation.widget.mapper.GeoZonesWidgetUiDataMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError

class GeoZonesWidgetViewModel(
    private val runner: CoroutineRunner,
    private val uiDataMapper: GeoZonesWidgetUiDataMapper,
    private val carsMapCameraObserver: CarsMapCameraObserver,
    private val paidZoneStatusInteractor: PaidZoneStatusInteractor,
    private val analyticsSender: CommonAnalyticsSender
) : BaseViewModel(runner) {

    private val payloadFlow: MutableStateFlow<GeoZonesWidgetViewPayload> =
        createMutableStateFlow(GeoZonesWidgetViewPayload(status = null))

    private fun buildViewAction() = uiDataMapper.mapAction(payloadFlow.value.status?.action)

    /**
     * This is declared after payloadFlow, so its initializer sees the null status, and the mapper
     * yields a null action for the first state.
     */
    val viewStateLiveData: MutableLiveData<GeoZonesWidgetViewState> =
        createMutableLiveData(GeoZonesWidgetViewState(action = buildViewAction()))

    val commandEvent: SingleLiveEvent<GeoZonesWidgetViewCommand> = createSingleLiveEvent()

    override fun onInit() {
        super.onInit()

        observeStatus()
    }

    private fun observeStatus() {
        paidZoneStatusInteractor.observe()
            .onEach {
                // The payload must change before refreshView, because buildViewAction reads
                // payloadFlow.value.
                payloadFlow.value = payloadFlow.value.withStatus(it)
                refreshView()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }

    private fun refreshView() {
        // withAction keeps the rest of the state; if the current value were null, the safe call
        // would assign null again.
        viewStateLiveData.value = viewStateLiveData.value?.withAction(buildViewAction())
    }

    fun onOpenZonesClick() {
        // Analytics is sent only when the current status has an action with analytics data, but
        // the command below is emitted either way.
        payloadFlow.value.status?.action?.analyticsData?.let {
            analyticsSender.sendAnalyticsData(it)
        }

        commandEvent.value = GeoZonesWidgetViewCommand.OpenZones(
            GeoZonesStartParams(
                type = GeoZonesStartParams.Type.PaidZones,
                initialArea = carsMapCameraObserver.get()?.visibleArea?.run {
                    GeoZonesStartParams.Area(
                        northEast = northEast,
                        southWest = southWest
                    )
                }
            )
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        // Resume and pause pair update() with stop(), so the interactor works only while the
        // screen is resumed.
        paidZoneStatusInteractor.update()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        paidZoneStatusInteractor.stop()
    }

    /**
     * The widget came into view: the paid zones status counts it as viewed.
     */
    fun onShown() {
        paidZoneStatusInteractor.view()
    }
}
