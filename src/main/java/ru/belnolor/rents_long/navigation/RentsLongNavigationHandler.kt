/*
 * Turns actions from the long-rent screens into navigation: each handle...Action method maps one
 * screen's actions to a push, a pop, or a hand-off to an outside starter taken from
 * RentsLongNavigationHelper. The private navigateTo... builders wrap the arguments in
 * RentsLongNavPath objects and push them on the shared NavHostController, sometimes with
 * launchSingleTop. The calendar is a round trip: each caller pushes it, and handleCalendarAction
 * pops it and navigates back toward the screen that opened it with the chosen period. Backing out
 * of the first entry and explicit closes both end in onCloseFlow, while the feedback screen leaves
 * Compose navigation through onFragmentNavigation.
 */
package ru.belnolor.rents_long.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import ru.belnolor.common.domain.toCoreLatLon
import ru.belnolor.deli_compose.navigation.NavigationHandler
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rents_long.domain.entity.BookingConfirmationScreenData
import ru.belnolor.rents_long.domain.entity.CalendarScreenData
import ru.belnolor.rents_long.domain.entity.CarDetailsScreenData
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.domain.entity.SearchScreenData
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData
import ru.belnolor.rents_long.domain.entity.TariffsScreenData
import ru.belnolor.rents_long.presentation.address.SelectAddressScreenAction
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationScreenAction
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenAction
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenAction
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsScreenAction
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsScreenAction
import ru.belnolor.rents_long.presentation.search.SearchScreenAction
import ru.belnolor.rents_long.presentation.tariffs.TariffsScreenAction
import ru.belnolor.rents_long.ui.calendar.CalendarAction
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

class RentsLongNavigationHandler(
    val navController: NavHostController,
    private val navigationHelper: RentsLongNavigationHelper,
    private val onCloseFlow: () -> Unit,
    private val onFragmentNavigation: (Fragment) -> Unit,
) : NavigationHandler<RentsLongNavPath>() {

    override val pathProvider = RentsLongNavPathProvider()

    /**
     * Pushes any path as given, with no launchSingleTop or pop options applied.
     */
    fun navigateTo(navPath: RentsLongNavPath) {
        navController.navigate(navPath)
    }

    /**
     * Car and search are pushed as new entries with no period yet. The calendar opened from here
     * always carries a Search payload, and handleCalendarAction relies on that when the opener is
     * Main.
     */
    fun handleMainAction(action: RentsLongMainScreenAction) {
        when (action) {
            is RentsLongMainScreenAction.Close -> close()

            is RentsLongMainScreenAction.OpenChat -> openChat()

            RentsLongMainScreenAction.OpenMyBookings -> openMyBookings()

            is RentsLongMainScreenAction.OpenCar -> navigateToCar(
                id = action.id,
                regionCode = action.regionCode,
                dateTimePeriod = null,
                isSingleTop = false,
            )

            is RentsLongMainScreenAction.ShowAllCars -> navigateToSearch(
                regionCode = action.regionCode,
                carFilter = action.carFilter,
                dateTimePeriod = null,
                isSingleTop = false,
            )

            is RentsLongMainScreenAction.OpenCalendar -> navigateToCalendar(
                calendarInfo = action.calendarInfo,
                dateTimePeriod = null,
                payload = CalendarScreenData.Payload.Search(
                    regionCode = action.payload.regionCode,
                    carFilter = action.payload.carFilter,
                ),
            )
        }
    }

    /**
     * The calendar gets a Tariff payload only when the action has one. With a null payload, the
     * chosen period goes back to the car screen instead of on to tariffs. Tariffs opened straight
     * from car details get a Disabled date selection that holds the action's period.
     */
    fun handleCarDetailsAction(action: CarDetailsScreenAction) {
        when (action) {
            is CarDetailsScreenAction.OpenImage -> openGallery(action.imagesUrls, action.selectedImageUrl)

            is CarDetailsScreenAction.Back -> navigateBack()

            is CarDetailsScreenAction.OpenCalendar -> navigateToCalendar(
                calendarInfo = action.calendarInfo,
                dateTimePeriod = action.dateTimePeriod,
                payload = action.payload?.run {
                    // The car's regionId becomes the payload's regionCode, which
                    // handleCalendarAction later passes to navigateToTariffs.
                    CalendarScreenData.Payload.Tariff(
                        regionCode = regionId,
                        carName = carName,
                        carImageUrl = carImageUrl,
                        carConfigurationId = carConfigurationId,
                    )
                },
            )

            is CarDetailsScreenAction.OpenTariffs -> navigateToTariffs(
                regionCode = action.regionId,
                carName = action.carName,
                carImageUrl = action.carImageUrl,
                carConfigurationId = action.carConfigurationId,
                dateSelection = TariffsScreenData.DateSelection.Disabled(action.dateTimePeriod),
                isSingleTop = false,
            )
        }
    }

    /**
     * The calendar is opened with no payload here; on return, handleCalendarAction rebuilds the
     * tariffs screen from the Tariffs path itself.
     */
    fun handleTariffsAction(action: TariffsScreenAction) {
        when (action) {
            is TariffsScreenAction.Back -> navigateBack()

            is TariffsScreenAction.OpenCalendar -> navigateToCalendar(
                calendarInfo = action.calendarInfo,
                dateTimePeriod = action.dateTimePeriod,
                payload = null,
            )

            is TariffsScreenAction.SelectAddress -> navigateToSelectAddress(action)
        }
    }

    fun handleCalendarAction(action: CalendarAction) {
        when (action) {
            is CalendarAction.Closed -> navigateBack()

            is CalendarAction.SelectedPeriod -> {
                // dstPath must be a Calendar path, otherwise the cast throws ClassCastException.
                // path is matched against Car, Tariffs, Search and Main, the four screens this
                // class opens the calendar from.
                withPaths(navController) { path, dstPath ->
                    dstPath as RentsLongNavPath.Calendar
                    // Popping the calendar first leaves the opener on top, so the single-top
                    // navigations below reuse that entry instead of pushing a second copy of the
                    // same screen.
                    navigateBack()
                    val dateTimePeriod = action.dateTimePeriod
                    // Any opener other than the four handled here reaches error(), which throws
                    // IllegalStateException.
                    when (path) {
                        is RentsLongNavPath.Car -> {
                            val carDetailsScreenData = path.screenData
                            val calendarScreenData = dstPath.calendarScreenData
                            // From car details with a Tariff payload, picking a period pushes
                            // Tariffs above Car with Disabled(period). Without a payload, the Car
                            // entry now on top is reused with the same car and region and the new
                            // period.
                            when (val payload = calendarScreenData.payload) {
                                is CalendarScreenData.Payload.Tariff -> navigateToTariffs(
                                    regionCode = payload.regionCode,
                                    carName = payload.carName,
                                    carImageUrl = payload.carImageUrl,
                                    carConfigurationId = payload.carConfigurationId,
                                    dateSelection = TariffsScreenData.DateSelection.Disabled(dateTimePeriod),
                                    isSingleTop = false,
                                )
                                else -> navigateToCar(
                                    id = carDetailsScreenData.carId,
                                    regionCode = carDetailsScreenData.regionCode,
                                    dateTimePeriod = dateTimePeriod,
                                    isSingleTop = true,
                                )
                            }
                        }

                        is RentsLongNavPath.Tariffs -> {
                            // The tariffs screen gets an Enabled selection carrying the calendar's
                            // own calendarInfo together with the period, unlike the Disabled
                            // selection used on the car-details paths.
                            val calendarScreenData = dstPath.calendarScreenData
                            val tariffsScreenData = path.tariffsScreenData
                            navigateToTariffs(
                                regionCode = tariffsScreenData.regionCode,
                                carName = tariffsScreenData.carName,
                                carImageUrl = tariffsScreenData.carImageUrl,
                                carConfigurationId = tariffsScreenData.carConfigurationId,
                                dateSelection = TariffsScreenData.DateSelection.Enabled(
                                    dateTimePeriod = dateTimePeriod,
                                    calendarInfo = calendarScreenData.calendarInfo,
                                ),
                                isSingleTop = true,
                            )
                        }
                        is RentsLongNavPath.Search -> {
                            // Search keeps its region and filter and takes only the new period;
                            // single-top reuses the Search entry left on top by the pop.
                            val dstSearchScreenData = path.searchScreenData
                            navigateToSearch(
                                regionCode = dstSearchScreenData.regionCode,
                                carFilter = dstSearchScreenData.carFilter,
                                dateTimePeriod = dateTimePeriod,
                                isSingleTop = true,
                            )
                        }
                        is RentsLongNavPath.Main -> {
                            // Main is not replaced: Search is pushed above it using the region and
                            // filter from the payload. The cast holds because handleMainAction
                            // always passes a Search payload; any other payload throws
                            // ClassCastException.
                            val payload = dstPath.calendarScreenData.payload as CalendarScreenData.Payload.Search
                            navigateToSearch(
                                regionCode = payload.regionCode,
                                carFilter = payload.carFilter,
                                dateTimePeriod = dateTimePeriod,
                                isSingleTop = false,
                            )
                        }
                        else -> error("Неверный стейт.")
                    }
                }
            }
        }
    }

    /**
     * Close ends the whole flow through onCloseFlow, while Back only pops. The period chosen on
     * search is passed on to car details and to the calendar, the latter with no payload.
     */
    fun handleSearchAction(action: SearchScreenAction) {
        when (action) {
            is SearchScreenAction.Close -> close()

            is SearchScreenAction.Back -> navigateBack()

            is SearchScreenAction.OpenCar -> navigateToCar(
                id = action.id,
                regionCode = action.regionCode,
                dateTimePeriod = action.dateTimePeriod,
                isSingleTop = false,
            )

            is SearchScreenAction.OpenCalendar -> navigateToCalendar(
                calendarInfo = action.calendarInfo,
                dateTimePeriod = action.dateTimePeriod,
                payload = null,
            )
        }
    }

    /**
     * Address picking on the map is handed to the outside address starter with the region code;
     * booking confirmation is pushed as a new entry.
     */
    fun handleSelectAddressAction(action: SelectAddressScreenAction) {
        when (action) {
            is SelectAddressScreenAction.Back -> navigateBack()

            is SelectAddressScreenAction.OpenAddressSelect -> openAddressSelect(action.regionCode)

            is SelectAddressScreenAction.OpenBookingConfirmation -> navigateToBookingConfirmation(action)
        }
    }

    fun handleBookingConfirmationAction(action: BookingConfirmationScreenAction) {
        when (action) {
            is BookingConfirmationScreenAction.Back -> navigateBack()

            is BookingConfirmationScreenAction.BackToCar -> {
                // Pops every entry above the nearest Car entry and keeps Car itself, because
                // inclusive is false. If no Car entry is on the stack, popBackStack returns false
                // and nothing is popped.
                navController.popBackStack<RentsLongNavPath.Car>(false)
            }

            is BookingConfirmationScreenAction.OpenBooking -> {
                // The booking screens are cleared down to Main before details are pushed, so Back
                // from details lands on Main rather than on confirmation.
                navController.popBackStack<RentsLongNavPath.Main>(false)
                navigateToBookingDetails(action.rideId)
            }
        }
    }

    fun handleMyBookingsAction(action: MyBookingsScreenAction) {
        when (action) {
            // Close here is a back step; it ends the flow only when MyBookings is the first entry.
            MyBookingsScreenAction.Close -> navigateBack()

            is MyBookingsScreenAction.OpenBookingDetails -> navigateToBookingDetails(action.rideId)
        }
    }

    /**
     * Shared by the bookings list and by confirmation, which calls it only after popping back to
     * Main.
     */
    private fun navigateToBookingDetails(rideId: String) {
        navController.navigate(RentsLongNavPath.BookingDetailsScreen(rideId))
    }

    fun handleDetailsAction(action: DetailsScreenAction) {
        when (action) {
            // Chat goes through the same outside starter used on the main screen, and feedback is
            // shown outside Compose navigation.
            DetailsScreenAction.Back -> navigateBack()

            DetailsScreenAction.OpenChat -> openChat()

            is DetailsScreenAction.OpenFeedback -> openFeedback(action.params)
        }
    }

    /**
     * Shared by main, search and the calendar return. isSingleTop is true only on the calendar
     * return, where Car is already on top after the pop.
     */
    private fun navigateToCar(
        id: Int,
        regionCode: String?,
        dateTimePeriod: DateTimePeriod?,
        isSingleTop: Boolean,
    ) {
        navController.navigate(
            RentsLongNavPath.Car(
                screenData = CarDetailsScreenData(
                    carId = id,
                    regionCode = regionCode,
                    dateTimePeriod = dateTimePeriod,
                ),
            ),
        ) {
            launchSingleTop = isSingleTop
        }
    }

    /**
     * isSingleTop is true only when Search is on top after the calendar pop. From Main it is
     * false, so Search stacks above Main.
     */
    private fun navigateToSearch(
        regionCode: String,
        carFilter: CarFilter,
        dateTimePeriod: DateTimePeriod?,
        isSingleTop: Boolean,
    ) {
        navController.navigate(
            RentsLongNavPath.Search(
                searchScreenData = SearchScreenData(
                    regionCode = regionCode,
                    dateTimePeriod = dateTimePeriod,
                    carFilter = carFilter,
                ),
            ),
        ) {
            launchSingleTop = isSingleTop
        }
    }

    /**
     * The dateSelection decides whether the tariffs screen gets Disabled(period) or
     * Enabled(period, calendarInfo). isSingleTop is true only when returning from a calendar that
     * was opened from Tariffs.
     */
    private fun navigateToTariffs(
        regionCode: String,
        carName: String,
        carImageUrl: String,
        carConfigurationId: Int,
        dateSelection: TariffsScreenData.DateSelection,
        isSingleTop: Boolean,
    ) {
        navController.navigate(
            RentsLongNavPath.Tariffs(
                tariffsScreenData = TariffsScreenData(
                    regionCode = regionCode,
                    carName = carName,
                    carImageUrl = carImageUrl,
                    carConfigurationId = carConfigurationId,
                    dateSelection = dateSelection,
                )
            )
        ) {
            launchSingleTop = isSingleTop
        }
    }

    /**
     * Copies car, region, tariff and period from the tariffs action into the address screen data.
     */
    private fun navigateToSelectAddress(action: TariffsScreenAction.SelectAddress) {
        navController.navigate(
            RentsLongNavPath.SelectAddress(
                screenData = SelectAddressScreenData(
                    carId = action.carId,
                    regionCode = action.regionCode,
                    tariffId = action.tariffId,
                    dateTimePeriod = action.dateTimePeriod,
                )
            )
        )
    }

    /**
     * Same fields as the address step, plus the delivery location, which is converted with
     * toCoreLatLon before it is stored.
     */
    private fun navigateToBookingConfirmation(action: SelectAddressScreenAction.OpenBookingConfirmation) {
        navController.navigate(
            RentsLongNavPath.BookingConfirmation(
                screenData = BookingConfirmationScreenData(
                    carId = action.carId,
                    regionCode = action.regionCode,
                    tariffId = action.tariffId,
                    dateTimePeriod = action.dateTimePeriod,
                    deliveryLocation = action.deliveryLocation.toCoreLatLon(),
                )
            )
        )
    }

    /**
     * The calendar is never pushed single-top. The payload is null when Tariffs or Search open it,
     * because handleCalendarAction rebuilds those screens from their own paths.
     */
    private fun navigateToCalendar(
        calendarInfo: CalendarInfo,
        dateTimePeriod: DateTimePeriod?,
        payload: CalendarScreenData.Payload?,
    ) {
        navController.navigate(
            RentsLongNavPath.Calendar(
                calendarScreenData = CalendarScreenData(
                    calendarInfo = calendarInfo,
                    dateTimePeriod = dateTimePeriod,
                    payload = payload,
                )
            )
        )
    }

    /**
     * A null previousBackStackEntry means the current entry is the only one left, so popping would
     * leave nothing to show and the flow is closed instead. Every Back and Closed action, and the
     * calendar return, come through here.
     */
    private fun navigateBack() {
        if (navController.previousBackStackEntry == null) {
            close()
        } else {
            navController.popBackStack()
        }
    }

    private fun close() {
        onCloseFlow.invoke()
    }

    /**
     * Each URL becomes a PhotoData in the same order, and the selected URL is passed separately.
     */
    private fun openGallery(imagesUrls: List<String>, selectedImageUrl: String) {
        val params = GalleryStartParams(
            photosData = imagesUrls.map { GalleryStartParams.PhotoData(it) },
            selectedImageUrl = selectedImageUrl,
        )
        navigationHelper.galleryStarter.start(params)
    }

    /**
     * Always starts a new chat.
     */
    private fun openChat() {
        navigationHelper.fosStarter.start(FosStartType.NewChat)
    }

    /**
     * BookingHistory is pushed without arguments.
     */
    private fun openMyBookings() {
        navController.navigate(RentsLongNavPath.BookingHistory)
    }

    /**
     * The feedback fragment is built by the helper and handed to onFragmentNavigation, so it never
     * enters the navController back stack.
     */
    private fun openFeedback(params: RentFeedbackStartParams) {
        val fragment = navigationHelper.rentFeedbackFragmentBuilder.createFragment(params)
        onFragmentNavigation.invoke(fragment)
    }

    /**
     * Only the region code is passed to the outside address starter.
     */
    private fun openAddressSelect(regionCode: String) {
        navigationHelper.addressStarter.startMapAddressSelect(regionCode)
    }
}
