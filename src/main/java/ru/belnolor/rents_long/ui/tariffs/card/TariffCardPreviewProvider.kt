/*
 * Supplies sample tariff cards to Compose preview tooling, which renders one preview per element
 * of the sequence. There are three samples, and each one exercises a different card state. The
 * first is unselected with two footer lines, and the second is selected with one footer line. The
 * third is in the loading state with an empty footer list. Every sample mixes plain options with
 * one option that carries a link. Prices and option texts are passed as ready-made display
 * strings, matching how TariffCardUiData expects preformatted text. The first and third samples
 * reuse the same Tariff.Id and differ only in footer and state.
 */
package ru.belnolor.rents_long.ui.tariffs.card

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

/**
 * Internal, so this sample data is visible only inside its module and serves previews alone.
 */
internal class TariffCardPreviewProvider : PreviewParameterProvider<TariffCardUiData> {
    /**
     * Declared with a getter, so every read of values builds a new sequence of freshly constructed
     * cards rather than sharing one stored instance. The sequence is finite, and the tooling walks
     * it in order, so previews appear as unselected, selected, then loading.
     */
    override val values: Sequence<TariffCardUiData>
        get() = sequenceOf(
            TariffCardUiData(
                id = Tariff.Id("Минимальный"),
                title = "Минимальный",
                titleInfoUrl = null,
                price = "24 200 ₽ за 6 дней",
                options = listOf(
                    TariffCardUiData.Option(
                        "Бесплатная отмена брони до 3 марта, 15:00",
                        null
                    ),
                    TariffCardUiData.Option("250 км за весь период", null),
                    TariffCardUiData.Option(
                        title = "Подстраховка с покрытием половины ущерба.",
                        link = TariffCardUiData.Option.Link(
                            title = "Условия",
                            url = "https://google.com"
                        )
                    ),
                ),
                footerInfo = listOf(
                    "Время сверх тарифа – 10 ₽/мин",
                    "Дополнительный сбор 1000 рублей",
                ),
                state = TariffCardUiData.State.Select(isSelected = false)
            ),
            TariffCardUiData(
                id = Tariff.Id("Оптимальный"),
                title = "Оптимальный",
                titleInfoUrl = null,
                price = "34 200 ₽ за 6 дней",
                options = listOf(
                    TariffCardUiData.Option(
                        "Бесплатная отмена брони до 3 марта, 15:00",
                        null
                    ),
                    TariffCardUiData.Option("250 км за весь период", null),
                    TariffCardUiData.Option(
                        title = "Подстраховка с покрытием половины ущерба.",
                        link = TariffCardUiData.Option.Link(
                            title = "Условия",
                            url = "https://google.com"
                        )
                    ),
                ),
                footerInfo = listOf(
                    "Время сверх тарифа – 10 ₽/мин",
                ),
                state = TariffCardUiData.State.Select(isSelected = true)
            ),
            TariffCardUiData(
                id = Tariff.Id("Минимальный"),
                title = "Минимальный",
                titleInfoUrl = null,
                price = "24 200 ₽ за 6 дней",
                options = listOf(
                    TariffCardUiData.Option(
                        "Бесплатная отмена брони до 3 марта, 15:00",
                        null
                    ),
                    TariffCardUiData.Option("250 км за весь период", null),
                    TariffCardUiData.Option(
                        title = "Подстраховка с покрытием половины ущерба.",
                        link = TariffCardUiData.Option.Link(
                            title = "Условия",
                            url = "https://google.com"
                        )
                    ),
                ),
                footerInfo = listOf(),
                state = TariffCardUiData.State.Loading
            ),
        )
}
