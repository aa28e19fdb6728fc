/*
 * Drives the tariff selection screen: it loads tariffs for a region, car configuration and date
 * period through the interactor, tracks the chosen tariff and period, and sends each change to the
 * UI handler, whose state and events it re-exposes. A load starts at construction and again on
 * reload or period change, and a generation counter lets only the newest load reach the screen.
 */
package ru.belnolor.rents_long.presentation.tariffs

import androidx.lifecycle.viewModelScope
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.TariffsScreenData
import ru.belnolor.rents_long.domain.entity.TariffsScreenData.DateSelection
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff
import ru.belnolor.rents_long_api.domain.interactor.TariffInteractor
import ru.belnolor.rents_long.ui.tariffs.layout.TariffsLayoutUiData
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class TariffsViewModel(
    private val screenData: TariffsScreenData,
    private val tariffsInteractor: TariffInteractor,
    private val uiHandler: TariffsUiHandler,
    analyticsSender: AnalyticsSender,
) : BaseViewModel() {

    val state: StateFlow<TariffsLayoutUiData> = uiHandler.state

    val flow: Flow<TariffsCommands> = uiHandler.events

    /**
     * Set only by updateTariffs and selectTariff; reading it before the first successful load
     * throws IllegalStateException.
     */
    private var tariffs: List<Tariff> by Delegates.notNull()
    private var dateTimePeriod = screenData.dateSelection.dateTimePeriod
    /**
     * Stays null until a loaded list has a tariff flagged isSelected; while it is null, the next
     * button does nothing.
     */
    private var selectedTariffId: Tariff.Id? = null
    /**
     * Each loadTariffs call increments it and captures the new value. Example: loads 1 and 2
     * start, load 1 finishes last, and its result is dropped because the counter is now 2.
     */
    private var loadGeneration = 0
    private val dateSelectionEnabled = screenData.dateSelection is DateSelection.Enabled

    private fun loadTariffs(period: DateTimePeriod) {
        val generation = ++loadGeneration
        launchWithStrategy(viewModelScope, {
            val loaded = tariffsInteractor.loadTariff(screenData.regionCode, screenData.carConfigurationId, period)
            // Only the most recent load is applied; results of earlier loads are dropped.
            if (generation == loadGeneration) {
                selectedTariffId = loaded.firstOrNull { it.isSelected }?.id
                updateTariffs(loaded)
            }
        }, {
            Timber.e(it)
            // Failures of superseded loads are only logged, so an old error cannot cover newer
            // tariffs.
            if (generation == loadGeneration) {
                uiHandler.showError()
            }
        })
    }

    fun onAction(action: TariffsScreenUiAction) {
        when (action) {
            is TariffsScreenUiAction.NextButtonClick -> {
                val tariffId = selectedTariffId ?: return

                uiHandler.selectAddress(
                    carId = screenData.carConfigurationId,
                    regionCode = screenData.regionCode,
                    tariffId = tariffId,
                    dateTimePeriod = dateTimePeriod,
                )
            }
            is TariffsScreenUiAction.OpenCalendar -> openCalendar()
            is TariffsScreenUiAction.Reload -> reload()
            is TariffsScreenUiAction.TariffClick -> selectTariff(action.id)
            TariffsScreenUiAction.Back -> uiHandler.goBack()
        }
    }

    private fun openCalendar() {
        // With date selection Disabled, error() throws IllegalStateException.
        when (val selection = screenData.dateSelection) {
            is DateSelection.Disabled -> error("В текущем состоянии выбор дат недоступен.")
            is DateSelection.Enabled -> uiHandler.openCalendar(selection.calendarInfo, dateTimePeriod)
        }
    }

    private fun selectTariff(id: Tariff.Id) {
        val updated = markSelected(tariffs, id)
        tariffs = updated
        selectedTariffId = id
        publishTariffs(updated)
    }

    private fun updateTariffs(tariffs: List<Tariff>) {
        this.tariffs = tariffs
        publishTariffs(tariffs)
    }

    /**
     * Only tariffs whose id matches are flagged: for A, B, C and id B, the flags become false,
     * true, false.
     */
    private fun markSelected(tariffs: List<Tariff>, id: Tariff.Id) = tariffs.map {
        it.copy(isSelected = it.id == id)
    }

    /**
     * The period is passed only when date selection is Enabled; otherwise the screen gets null.
     */
    private fun publishTariffs(tariffs: List<Tariff>) {
        uiHandler.showTariffs(
            carModel = screenData.carName,
            carImageUrl = screenData.carImageUrl,
            tariffs = tariffs,
            dateTimePeriod = if (dateSelectionEnabled) dateTimePeriod else null,
        )
    }

    private fun reload() {
        // Shows the card loader, then starts a load with the current period that supersedes any
        // load still running.
        uiHandler.showCardsLoading()
        loadTariffs(dateTimePeriod)
    }

    fun setDateTimePeriod(dateTimePeriod: DateTimePeriod?) {
        // A null or unchanged period is ignored, so choosing the same dates again starts no new
        // load.
        if (dateTimePeriod != null && dateTimePeriod != this.dateTimePeriod) {
            this.dateTimePeriod = dateTimePeriod
            reload()
        }
    }

    /**
     * Placed after all property initializers, so loadGeneration and dateTimePeriod are set before
     * the first load starts.
     */
    init {
        analyticsSender.trackTariff()
        loadTariffs(dateTimePeriod)
    }
}
