/*
 * Supplies six sample DetailsListItemBlockUiData values, which Compose preview tooling passes one
 * at a time into a preview function parameter marked with PreviewParameter. The samples cover both
 * content shapes of the block: a single text string (ids 1, 2, 5 and 6) and a list of Text rows
 * (ids 3 and 4). Every title and body string is wrapped with componentText before it reaches the
 * data class.
 */
package ru.belnolor.components.data.ui.details_list_item

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.extensions.componentText

/**
 * Compose tooling creates this provider through its no-argument constructor, so the class keeps
 * that constructor and holds no state of its own.
 */
class DetailsListItemPreviewProvider : PreviewParameterProvider<DetailsListItemBlockUiData> {

    /**
     * As a getter, this builds a new sequence of new objects on every read. Ids run from "1" to
     * "6" with no repeats, while ids 5 and 6 share the same title and differ only in body text. In
     * id 3, a label-only row such as the rental row is followed by a row whose start holds the
     * grey time range and whose end holds the price, so each tariff entry spans two rows. Id 4
     * uses start only and alternates condition and period rows. The grey colour and the br line
     * breaks appear only as font and br markup inside the strings themselves.
     */
    override val values: Sequence<DetailsListItemBlockUiData>
        get() = sequenceOf(
            DetailsListItemBlockUiData(
                id = "1",
                title = "В твой тариф включено".componentText(),
                text = (
                        "<font color=\"#6D7275\">• Бесплатная отмена брони до 14 мая<br/>" +
                                "• 170 км за весь период</font>"
                        ).componentText(),
            ),
            DetailsListItemBlockUiData(
                id = "2",
                title = "Нужно оплачивать отдельно".componentText(),
                text = (
                        "<font color=\"#6D7275\">• Топливо — нужно будет вернуть машину заправленной<br/>" +
                                "• Парковки — не забывай их оплачивать, чтобы не получать штрафы</font>"
                        ).componentText(),
            ),
            DetailsListItemBlockUiData(
                id = "3",
                title = "Перерасход".componentText(),
                texts = listOf(
                    DetailsListItemBlockUiData.Text(start = "Аренда".componentText()),
                    DetailsListItemBlockUiData.Text(
                        start = "<font color=\"#6D7275\">с 00:00 до 23:59</font>".componentText(),
                        end = "5,07 ₽/мин, 11,98 ₽/км".componentText(),
                    ),
                    DetailsListItemBlockUiData.Text(start = "Ожидание".componentText()),
                    DetailsListItemBlockUiData.Text(
                        start = "<font color=\"#6D7275\">с 00:00 до 23:59</font>".componentText(),
                        end = "6,68 ₽/мин".componentText(),
                    ),
                ),
            ),
            DetailsListItemBlockUiData(
                id = "4",
                title = "Условия отмены".componentText(),
                texts = listOf(
                    DetailsListItemBlockUiData.Text(start = "Бесплатная отмена".componentText()),
                    DetailsListItemBlockUiData.Text(
                        start = "<font color=\"#6D7275\">до 14 мая, 00:00</font>".componentText(),
                    ),
                    DetailsListItemBlockUiData.Text(
                        start = "Отмена с удержанием 1 525,87 ₽ и еще 12 ₽ если началась доставка".componentText(),
                    ),
                    DetailsListItemBlockUiData.Text(
                        start = "<font color=\"#6D7275\">с 14 мая, 00:00 до 15 мая, 12:00</font>".componentText(),
                    ),
                    DetailsListItemBlockUiData.Text(
                        start = "Оплата не возвращается".componentText(),
                    ),
                    DetailsListItemBlockUiData.Text(
                        start = "<font color=\"#6D7275\">с 15 мая, 12:00</font>".componentText(),
                    ),
                ),
            ),
            DetailsListItemBlockUiData(
                id = "5",
                title = "Важно знать".componentText(),
                text = (
                        "<font color=\"#6D7275\">Если времени тарифа не хватит, ты всё равно сможешь " +
                                "продолжить поездку. В этом случае каждая минута и километр сверх тарифа " +
                                "будут считаться по стоимости, указанной в разделе «Перерасход»</font>"
                        ).componentText(),
            ),
            DetailsListItemBlockUiData(
                id = "6",
                title = "Важно знать".componentText(),
                text = (
                        "<font color=\"#6D7275\">Если авария случилась из-за тебя или вина в ДТП обоюдная, размер выплаты " +
                                "за повреждения зависит от суммы фактического ущерба и категории машины. " +
                                "Подробнее читай в пункте 7.10 Договора аренды.</font>"
                        ).componentText(),
            ),
        )
}
