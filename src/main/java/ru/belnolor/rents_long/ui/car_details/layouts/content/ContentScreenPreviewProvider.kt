/*
 * Supplies a fixed set of car-details screen states to Compose previews, so a preview that uses
 * this provider renders once per state. The values getter builds six Content instances. They share
 * the same specs, badges, features and support info, and differ in title, booking dates, price and
 * booking loading states, bottom button and the number of add-on options. Add-on options come from
 * takeAdditionalOptions, which trims the label list and wraps each label. The lists are instance
 * properties that are read only when values is accessed, so the getter sees them already
 * initialised.
 */
package ru.belnolor.rents_long.ui.car_details.layouts.content

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.data.CarAdditionalOptionUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsDailyPriceUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.presentation.car_details.data.SupportInfoUiData
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsUiData
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData

/**
 * The type argument limits every preview parameter to CarDetailsScreenUiData.Content, so no other
 * screen state can appear in these previews.
 */
class ContentScreenPreviewProvider : PreviewParameterProvider<CarDetailsScreenUiData.Content> {
    /**
     * This is a getter, not an initialiser, because Kotlin runs property initialisers in
     * declaration order. An initialiser here would read specs, badges and the other lists before
     * their own initialisers ran, and they would still be null. A getter also builds a new
     * sequence and new objects on each access. The six states are: four options shown; all eight
     * options; a long title; no dates chosen, with a different button label; price and booking
     * loading, with a loader button; and price and booking as stubs, with a secondary refresh
     * button that has an icon.
     */
    override val values: Sequence<CarDetailsScreenUiData.Content>
        get() = sequenceOf(
            CarDetailsScreenUiData.Content(
                title = "Exeed RX",
                dailyPrice = CarDetailsDailyPriceUiData.Content(
                    dailyPrice = "от 4 500 ₽/день"
                ),
                bookingParams = BookingParamsUiData.Content(
                    geolocation = "Москва",
                    selectedDates = SelectedDateUiData.Period(
                        rentDates = "29 янв, 10:00 — 4 фев, 10:00",
                        daysAmount = "6 дней"
                    )
                ),
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(4),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Content(
                    title = "Выбрать тариф",
                    buttonChipNumber = "от 34 200 ₽ за 6 дней • до 300 км"
                ),
                badgeGroup = badgeGroup
            ),
            CarDetailsScreenUiData.Content(
                title = "Exeed RX",
                dailyPrice = CarDetailsDailyPriceUiData.Content(
                    dailyPrice = "от 4 500 ₽/день"
                ),
                bookingParams = BookingParamsUiData.Content(
                    geolocation = "Москва",
                    selectedDates = SelectedDateUiData.Period(
                        rentDates = "29 янв, 10:00 — 4 фев, 10:00",
                        daysAmount = "6 дней"
                    )
                ),
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Content(
                    title = "Выбрать тариф",
                    buttonChipNumber = "от 34 200 ₽ за 6 дней • до 300 км"
                ),
                badgeGroup = badgeGroup
            ),
            CarDetailsScreenUiData.Content(
                title = "BMW 540i M Sport Edition 211",
                dailyPrice = CarDetailsDailyPriceUiData.Content(
                    dailyPrice = "от 4 500 ₽/день"
                ),
                bookingParams = BookingParamsUiData.Content(
                    geolocation = "Москва",
                    selectedDates = SelectedDateUiData.Period(
                        rentDates = "29 янв, 10:00 — 4 фев, 10:00",
                        daysAmount = "6 дней"
                    )
                ),
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Content(
                    title = "Выбрать тариф",
                    buttonChipNumber = "от 34 200 ₽ за 6 дней • до 300 км"
                ),
                badgeGroup = badgeGroup
            ),
            CarDetailsScreenUiData.Content(
                title = "Exeed RX",
                dailyPrice = CarDetailsDailyPriceUiData.Content(
                    dailyPrice = "от 4 500 ₽/день"
                ),
                bookingParams = BookingParamsUiData.Content(
                    geolocation = "Москва",
                    selectedDates = SelectedDateUiData.NoSelection
                ),
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Content(
                    title = "Выбрать даты и тариф",
                    buttonChipNumber = "от 4 500 ₽/день • до 100 км"
                ),
                badgeGroup = null
            ),
            CarDetailsScreenUiData.Content(
                title = "Exeed RX",
                dailyPrice = CarDetailsDailyPriceUiData.Loading,
                bookingParams = BookingParamsUiData.Loading,
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Loader(),
                badgeGroup = null
            ),
            CarDetailsScreenUiData.Content(
                title = "Exeed RX",
                dailyPrice = CarDetailsDailyPriceUiData.Stub,
                bookingParams = BookingParamsUiData.Stub,
                specs = specs,
                badges = badges,
                additionalOptions = takeAdditionalOptions(),
                features = features,
                supportInfo = SupportInfoUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    title = "Круглосуточная поддержка",
                    subtitle = "Будем на связи по любым вопросам"
                ),
                bottomButtonBar = BottomButtonBarUiData.Content(
                    title = "Обновить",
                    buttonType = BottomButtonBarUiData.ButtonType.Secondary,
                    iconResId = ComponentIcon.Image.Drawable(R.drawable.q)
                ),
                badgeGroup = null
            ),
        )

    /**
     * Passed unchanged as specs to all six states; the code adds no units or formatting, so each
     * string appears exactly as written.
     */
    private val specs = listOf(
        "3",
        "4",
        "7",
        "540 л",
        "Полный"
    )

    /**
     * The same list instance goes to all six states, so editing a label here changes every preview
     * at once.
     */
    private val badges = listOf(
        "Новое поколение",
        "WI-FI",
        "Авторелиз",
        "Авто с абсолютной безопасностью",
        "Автоплатежи",
        "Жесткое крепление детского кресла"
    )

    /**
     * Eight labels. The first state shows only the first four through takeAdditionalOptions(4),
     * and the other five states show all eight, so the previews compare a short list with a full
     * one.
     */
    private val additionalOptions = listOf(
        "Скейтборд",
        "Знание нескольких языков",
        "Дополнение фразы",
        "Навык выживания",
        "Прекрасное владение жестами",
        "Телепатия",
        "Языки программирования",
        "SQL",
    )

    /**
     * Shared by all six states as the features list, with no per-state variation.
     */
    private val features = listOf(
        "Безлимит",
        "Привыкание 12 дней",
        "Каско"
    )

    /**
     * Declared nullable and set to null. The three states that pass badgeGroup = badgeGroup
     * therefore get null, the same as the three that pass null directly.
     */
    private val badgeGroup: BadgeGroupUiData? = null

    // Takes the first [count] options, or all of them when no count is given
    private fun takeAdditionalOptions(count: Int? = null) =
        additionalOptions
            .take(count ?: additionalOptions.size)
            .map {
                // Each label is wrapped with the same drawable icon, and the labels keep their
                // list order. With count 4, take yields the first four labels. A count above 8
                // yields all eight, zero yields an empty list, and a negative count makes take
                // throw IllegalArgumentException.
                CarAdditionalOptionUiData(
                    icon = ComponentIcon.Image.Drawable(R.drawable.t),
                    option = it
                )
            }

    private companion object
}
