/*
 * Drives the My Bookings screen. It exposes the handler's state and commands, routes UI actions,
 * and loads the booking history from the repository. Loading starts when commands collection
 * starts, not in init, which only sends an analytics event. The last successfully loaded history
 * is kept so that card clicks can report the booking status.
 */
package ru.belnolor.rents_long.presentation.mybookings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.onStart
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsAction
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.repository.BookingHistoryRepository
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingsHistory
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class MyBookingsViewModel(
    private val uiHandler: MyBookingsUiHandler,
    private val repository: BookingHistoryRepository,
    private val analyticsSender: AnalyticsSender
) : BaseViewModel() {

    /**
     * This is null until the first successful load. It is read only to look up a booking's status
     * for analytics.
     */
    private var bookingsHistory: BookingsHistory? = null

    val uiState = uiHandler.state
    /**
     * onStart runs for each new collector, so every resubscription to commands triggers a fresh
     * load.
     */
    val commands = uiHandler.commands.onStart {
        loadBookings()
    }

    init {
        analyticsSender.trackBookingsList()
    }

    private fun loadBookings() {
        viewModelScope.launchWithStrategy(
            block = {
                // Показываем лоадер, в случае, когда не показан контент
                if (uiState.value.contentData !is MyBookingsUiData.Data.Content
                ) {
                    uiHandler.showLoading()
                }

                repository.loadBookingHistory().run {
                    // The cache is updated before the UI so that card clicks on the new content
                    // find their bookings. On failure, onError shows the error content and the
                    // previous cache remains.
                    bookingsHistory = this
                    uiHandler.showBookings(this)
                }
            },
            onError = {
                Timber.d(it)
                uiHandler.showError()
            }
        )
    }

    private fun onCardClick(rideId: String) {
        // The analytics event is sent only when a booking with this id exists and has a non-null
        // status. Navigation to the details screen happens in every case.
        bookingsHistory?.bookings?.find {
            it.identifier == rideId
        }?.status?.let {
            analyticsSender.trackBookingInfo(rideId, it)
        }
        uiHandler.openDetails(rideId)
    }

    fun onAction(action: UiAction) {
        when (action) {
            is PageHeaderTabsAction.Click -> {
                uiHandler.onTabClick(action)
            }
            is MyBookingsUiAction.OnTryAgainClick -> {
                loadBookings()
            }
            is MyBookingsUiAction.ChooseDatesAndCar -> {
                // Choosing dates and a car emits the same Back command as the back action.
                uiHandler.sendBack()
            }
            is MyBookingsUiAction.OnCardClick -> {
                onCardClick(action.rideId)
            }
            CommonUiActions.Back -> {
                uiHandler.sendBack()
            }
        }
    }
}
