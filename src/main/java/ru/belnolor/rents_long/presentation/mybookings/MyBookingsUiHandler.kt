/*
 * Holds the My Bookings screen state and emits one-off navigation commands. The state starts on
 * the future rides tab with loading content. The show methods replace only contentData, and
 * onTabClick replaces only selectedPage, so the tab and the content change independently of each
 * other. Navigation goes through a separate shared flow, so it is not replayed as part of the
 * state.
 */
package ru.belnolor.rents_long.presentation.mybookings

import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsAction
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsTypes
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData
import ru.belnolor.rents_long.presentation.mybookings.mapper.MyBookingsMapper
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingsHistory

class MyBookingsUiHandler(
    private val mapper: MyBookingsMapper
) {

    private val mutableState = createMutableStateFlow(
        MyBookingsUiData(
            selectedPage = MyBookingsTypes.FUTURE_RIDES.ordinal.toString(),
            contentData = MyBookingsUiData.Data.Loading
        )
    )
    val state = mutableState.asStateFlow()

    /**
     * The command methods use tryEmit, which does not suspend, so they can be called from plain
     * non-suspending code.
     */
    private val mutableCommands = createSharedFlow<MyBookingsCommands>()
    val commands = mutableCommands.asSharedFlow()

    fun sendBack() {
        mutableCommands.tryEmit(MyBookingsCommands.Back)
    }

    fun openDetails(rideId: String) {
        mutableCommands.tryEmit(MyBookingsCommands.OpenDetailsScreen(rideId))
    }

    fun showLoading() {
        mutableState.value = state.value.copy(contentData = MyBookingsUiData.Data.Loading)
    }

    fun showBookings(bookingsHistory: BookingsHistory) {
        mutableState.value = state.value.copy(contentData = mapper.map(bookingsHistory))
    }

    fun showError() {
        mutableState.value = state.value.copy(contentData = MyBookingsUiData.Data.Error)
    }

    fun onTabClick(action: PageHeaderTabsAction.Click) {
        // Clicking the tab that is already selected returns early and leaves the state untouched.
        if (mutableState.value.selectedPage == action.item.id) return
        mutableState.value = state.value.copy(selectedPage = action.item.id)
    }
}
