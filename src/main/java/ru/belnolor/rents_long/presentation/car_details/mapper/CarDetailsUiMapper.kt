/*
 * Turns interactor car data into the content state of the car details screen, together with the
 * current date period, region and refresh state. mapToScreenData reads details and price once and
 * hands them to private builders. Title, photos, options and car info come from the details alone.
 * Daily price, booking parameters, bottom button and badges branch on RefreshDataState. As a
 * result, Error and Loading still produce Content, with stubs or loaders only in the slots that
 * depend on the refresh state.
 */
package ru.belnolor.rents_long.presentation.car_details.mapper

import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.core_entity.entity.common.urlsToStrings
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsDailyPriceUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.presentation.car_details.data.RefreshDataState
import ru.belnolor.rents_long.presentation.car_details.data.SupportInfoUiData
import ru.belnolor.rents_long.presentation.common.mapper.CarInfoUiMapper
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsUiData
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor
import ru.belnolor.util.domain.ResourceManager

class CarDetailsUiMapper(
    private val datePeriodMapper: DatePeriodMapper,
    private val carInfoUiMapper: CarInfoUiMapper,
    private val carOptionsUiMapper: CarOptionsUiMapper,
    private val resourceManager: ResourceManager,
    private val badgeMapper: BadgeUiMapper
) {

    /**
     * The caller passes refreshDataState separately from data. The same details can therefore be
     * redrawn as the state moves from Loading to Loaded or Error.
     */
    fun mapToScreenData(
        data: CarDetailsInteractor.Data,
        dateTimePeriod: DateTimePeriod?,
        regionCode: String?,
        refreshDataState: RefreshDataState
    ): CarDetailsScreenUiData.Content {
        val details = data.details
        val carPrice = data.price
        return CarDetailsScreenUiData.Content(
            title = details.title,
            priceDaily = createDailyPrice(carPrice.daily, refreshDataState),
            bookingParams = createBookingParams(
                details = details, dateTimePeriod = dateTimePeriod,
                regionCode = regionCode, refreshDataState = refreshDataState
            ),
            photoUrls = details.imageUrls.gallery.urlsToStrings(),
            options = carOptionsUiMapper.mapOptions(details.options),
            additionalOptions = carOptionsUiMapper
                .mapAdditionalOptions(details.additionalOptions),
            carInfo = carInfoUiMapper.mapCarInfos(details.carInfo),
            supportInfo = createSupportInfo(details.supportInfo),
            button = createBottomButtonBar(
                price = carPrice, dateTimePeriod = dateTimePeriod, refreshDataState
            ),
            badges = if(refreshDataState is RefreshDataState.Loaded){
                // Badges come from the price, so they appear only once the refresh has loaded. In
                // any other state the slot is null.
                badgeMapper.mapBadgeGroup(carPrice.badges)
            } else {
                null
            }
        )
    }

    private fun createSupportInfo(
        supportInfo: CarDetails.SupportInfo?
    ): SupportInfoUiData? {
        // Missing support data yields null. A missing image URL becomes an empty string through
        // nullToEmpty, so the block is kept rather than dropped.
        return supportInfo?.let {
            SupportInfoUiData(
                image = ComponentIcon.Image.Url(nullToEmpty(it.imageUrl)),
                title = it.title,
                subtitle = it.subtitle
            )
        }
    }

    private fun createDailyPrice(
        price: CarPrice.FormattedValue,
        refreshDataState: RefreshDataState
    ): CarDetailsDailyPriceUiData {
        // Error gives a stub and Loading gives a loader. Loaded joins the three formatted parts:
        // for example, beforeValue "from ", value "50" and afterValue "/day" give "from 50/day".
        return when (refreshDataState) {
            is RefreshDataState.Error -> CarDetailsDailyPriceUiData.Stub
            is RefreshDataState.Loading -> CarDetailsDailyPriceUiData.Loading
            is RefreshDataState.Loaded -> CarDetailsDailyPriceUiData.Content(
                price = with(price) { beforeValue + value + afterValue }
            )
        }
    }

    private fun createBottomButtonBar(
        price: CarPrice,
        dateTimePeriod: DateTimePeriod?,
        refreshDataState: RefreshDataState
    ): BottomButtonBarUiData {
        // On Error the button switches to the secondary type with an icon. On Loading it shows
        // only a loader.
        return when (refreshDataState) {
            is RefreshDataState.Error -> BottomButtonBarUiData.Content(
                title = resourceManager.getString(R.string.z),
                type = BottomButtonBarUiData.ButtonType.Secondary,
                icon = ComponentIcon.Image.Drawable(resId = R.drawable.r)
            )
            is RefreshDataState.Loading -> BottomButtonBarUiData.Loader()
            is RefreshDataState.Loaded -> if (dateTimePeriod == null) {
                BottomButtonBarUiData.Content(
                    title = resourceManager.getString(R.string.v),
                    subtitle = price.daily?.let { with(it) { beforeValue + value + afterValue } }
                )
            } else {
                BottomButtonBarUiData.Content(
                    title = resourceManager.getString(R.string.D),
                    subtitle = price.period?.let { with(it) { beforeValue + value + afterValue } }
                )
            }
        }
    }

    private fun createBookingParams(
        details: CarDetails,
        dateTimePeriod: DateTimePeriod?,
        regionCode: String?,
        refreshDataState: RefreshDataState
    ): BookingParamsUiData {
        // The elvis operator binds tighter than ==, so a null regionCode falls back to the car's
        // own regionCode. For example, regionCode null and details.regionCode "A" finds the
        // available region coded "A".
        val availableRegion = details.availableRegions
            .find { it.code == regionCode ?: details.regionCode }
        return if (refreshDataState is RefreshDataState.Error) {
            BookingParamsUiData.Stub
        } else if (refreshDataState is RefreshDataState.Loading) {
            BookingParamsUiData.Loading
        } else {
            // If the resolved code is not found in availableRegions, the loaded state also falls
            // back to Stub, the same as Error. No city is shown without a matching region.
            if (availableRegion != null) {
                BookingParamsUiData.Content(
                    city = availableRegion.title,
                    selectedDate = datePeriodMapper.mapPeriod(dateTimePeriod)
                )
            } else {
                BookingParamsUiData.Stub
            }
        }
    }
}
