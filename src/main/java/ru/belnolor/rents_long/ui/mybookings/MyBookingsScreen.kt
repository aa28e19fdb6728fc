/*
 * Shows the user's bookings as a screen with a header, two tabs and a body that switches between
 * loading, error and content views. The view model supplies both the UI state and one-off
 * commands, and the UI sends every user action back through the view model's onAction. Commands
 * and the system back press are turned into MyBookingsScreenAction values for the caller, which
 * handles closing the screen or opening a booking's details. The same pager state drives both the
 * header tabs and the content pager.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import ru.belnolor.components.compose.TransparentStatusBar
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabsData
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.page_header_tabs.PageHeaderTabsCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsCommands
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsScreenAction
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsViewModel
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsTypes
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData

@Composable
fun MyBookingsScreen(
    closeScreen: (MyBookingsScreenAction) -> Unit,
    model: MyBookingsViewModel = koinViewModel(),
) {
    // The state is collected only while the lifecycle is at least started, so the layout redraws
    // with the latest value whenever the screen is visible again.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Maps each view-model command to a caller action: Back becomes Close, and OpenDetailsScreen
    // becomes OpenBookingDetails carrying the booking id.
    ViewCommandsEffect(model.commands) { command ->
        when (command) {
            is MyBookingsCommands.Back -> {
                closeScreen(MyBookingsScreenAction.Close)
            }
            is MyBookingsCommands.OpenDetailsScreen -> {
                closeScreen(MyBookingsScreenAction.OpenBookingDetails(command.bookingId))
            }
        }
    }

    val uiData = uiState.value
    // Passes the view model's method reference, so every UiAction raised by the header, the error
    // view or the content goes to the view model.
    MyBookingsLayout(uiData, model::onAction)

    // The handler is always enabled and sends Close directly, so a system back press never reaches
    // any outer handler.
    BackHandler(true) {
        closeScreen(MyBookingsScreenAction.Close)
    }
}

@Composable
private fun MyBookingsLayout(data: MyBookingsUiData, onAction: (UiAction) -> Unit) {
    // The page count is fixed at 2 to match the two tabs below. Changing the number of tabs means
    // changing this count as well.
    val pagerState = rememberPagerState(
        pageCount = { 2 },
    )
    Column(
        Modifier
            .fillMaxSize()
            .background(color = AppTheme.color.white)
    ) {
        TransparentStatusBar()
        PageHeaderTabsCompose(
            data = PageHeaderTabsData(
                pageHeaderData = PageHeaderData(
                    title = PageHeaderData.Title(
                        default = stringResource(R.string.my_bookings_title).toComponentText(),
                    )
                ),
                tabsData = TabsData(
                    selectedTabId = data.selectedPage,
                    tabs = listOf(
                        TabData(
                            id = MyBookingsTypes.FUTURE_RIDES.ordinal.toString(),
                            text = stringResource(MyBookingsTypes.FUTURE_RIDES.titleRes).toComponentText(),
                        ),
                        TabData(
                            id = MyBookingsTypes.PREVIOUS_RIDES.ordinal.toString(),
                            text = stringResource(MyBookingsTypes.PREVIOUS_RIDES.titleRes).toComponentText(),
                        ),
                    )
                ),
            ),
            modifier = Modifier.fillMaxWidth(),
            state = pagerState,
            onAction = onAction,
        )
        // Only the Content branch gets the pager state. While loading or after an error, the
        // header and tabs stay visible above a body that is not paged.
        when (val content = data.contentData) {
            MyBookingsUiData.Data.Loading -> MyBookingsLoadingScreenState()
            MyBookingsUiData.Data.Error -> MyBookingsErrorContent(onAction)
            is MyBookingsUiData.Data.Content -> MyBookingsContent(
                content = content,
                pagerState = pagerState,
                onAction = onAction,
            )
        }
    }
}
