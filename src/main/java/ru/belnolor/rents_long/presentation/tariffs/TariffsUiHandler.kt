/*
 * Keeps the tariffs screen layout state and sends one-off navigation commands. The state flow
 * starts at Loading, then the mapper turns it into Data, or it becomes Error or shows loading
 * again. Commands travel on a separate shared flow, so they arrive as events and are not stored as
 * state. Callers can invoke the show and navigation methods in any order.
 */
package ru.belnolor.rents_long.presentation.tariffs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.rents_long.presentation.tariffs.mapper.TariffsMapper
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardUiData
import ru.belnolor.rents_long.ui.tariffs.layout.TariffsLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

class TariffsUiHandler(
    private val mapper: TariffsMapper,
) {

    /**
     * Starts as Loading, so observers see a loading layout until the first showTariffs or
     * showError call.
     */
    private val mutableState: MutableStateFlow<TariffsLayoutUiData> =
        createMutableStateFlow<TariffsLayoutUiData>(TariffsLayoutUiData.Loading)
    private val mutableEvents: MutableSharedFlow<TariffsCommands> = createSharedFlow<TariffsCommands>()

    val state: StateFlow<TariffsLayoutUiData> = mutableState
    /**
     * Exposed as a read-only Flow, so only this handler can emit. The tryEmit results are ignored,
     * so a command that cannot be emitted at once is dropped.
     */
    val events: Flow<TariffsCommands> = mutableEvents

    fun goBack() {
        mutableEvents.tryEmit(TariffsCommands.Back)
    }

    fun openCalendar(calendarInfo: CalendarInfo, dateTimePeriod: DateTimePeriod) {
        mutableEvents.tryEmit(
            TariffsCommands.OpenCalendar(calendarInfo, dateTimePeriod)
        )
    }

    fun showTariffs(
        carModel: String,
        carImageUrl: String,
        tariffs: List<Tariff>,
        dateTimePeriod: DateTimePeriod?,
    ) {
        // Replaces the whole state and discards any earlier Data or Error. A null period is handed
        // to the mapper unchanged.
        mutableState.update {
            mapper.map(
                TariffsMapper.Data(
                    carModel = carModel,
                    carImageUrl = carImageUrl,
                    tariffs = tariffs,
                    dateTimePeriod = dateTimePeriod
                )
            )
        }
    }

    fun showError() {
        mutableState.update { TariffsLayoutUiData.Error }
    }

    fun showCardsLoading() {
        mutableState.update { data ->
            return@update if (data is TariffsLayoutUiData.Data) {
                data.copy(
                    isLoading = true,
                    tariffs = data.tariffs.map { state ->
                        state.copy(state = TariffCardUiData.State.Loading)
                    }
                )
            } else {
                TariffsLayoutUiData.Loading
            }
        }
    }

    fun selectAddress(
        carId: Int,
        regionCode: String,
        tariffId: Tariff.Id,
        dateTimePeriod: DateTimePeriod,
    ) {
        mutableEvents.tryEmit(TariffsCommands.SelectAddress(carId, regionCode, tariffId, dateTimePeriod))
    }
}
