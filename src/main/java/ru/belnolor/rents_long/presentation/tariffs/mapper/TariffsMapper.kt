/*
 * Turns domain tariffs plus car and period data into the tariffs layout UI model. map converts the
 * whole Data holder, mapTariff turns each tariff into a card and mapOption converts each of its
 * options. The period is formatted by the injected DatePeriodMapper.
 */
package ru.belnolor.rents_long.presentation.tariffs.mapper

import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.ui.common.SelectedDateUiData
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardUiData
import ru.belnolor.rents_long.ui.tariffs.layout.TariffsLayoutUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

class TariffsMapper(private val datePeriodMapper: DatePeriodMapper) {

    private fun mapOption(option: Tariff.Option) = TariffCardUiData.Option(
        title = option.title,
        link = option.link?.let {
            TariffCardUiData.Option.Link(
                title = it.title,
                url = it.url,
            )
        },
    )

    /**
     * Each card takes its selection state directly from the domain isSelected flag.
     */
    private fun mapTariff(tariff: Tariff) = TariffCardUiData(
        id = tariff.id,
        title = tariff.title,
        titleInfoUrl = tariff.titleInfoUrl.nullToEmpty(),
        price = tariff.price,
        options = tariff.options.map { mapOption(it) },
        footerInfo = tariff.footerInfo.toList(),
        state = TariffCardUiData.State.Select(tariff.isSelected),
    )

    /**
     * Input holder for map; dateTimePeriod may be null and goes to DatePeriodMapper unchanged.
     */
    class Data(
        val carModel: String,
        val carImageUrl: String,
        val tariffs: List<Tariff>,
        val dateTimePeriod: DateTimePeriod?,
    )

    /**
     * isLoading is always false in the mapped data.
     */
    fun map(data: Data) = TariffsLayoutUiData.Data(
        carModel = data.carModel,
        carImageUrl = data.carImageUrl,
        selectedDateUiData = datePeriodMapper.mapPeriod(data.dateTimePeriod) as? SelectedDateUiData.Period,
        tariffs = data.tariffs.map { mapTariff(it) },
        isLoading = false,
    )
}
