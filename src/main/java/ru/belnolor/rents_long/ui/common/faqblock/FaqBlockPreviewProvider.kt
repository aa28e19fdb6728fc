/*
 * Supplies sample FAQ content to Compose previews of an expandable list. The preview tooling reads
 * the values sequence and renders the annotated composable once for each element. There are two
 * data sets. The first has four items, and one of its descriptions carries HTML div, line-break
 * and link markup, so the display of marked-up text can be checked. The second has six short
 * plain-text items. Each set passes its own indexExpanded value, 3 and 1.
 */
package ru.belnolor.rents_long.ui.common.faqblock

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData

class FaqBlockPreviewProvider : PreviewParameterProvider<ExpandableListUiData> {

    /**
     * This is a getter, not an initializer, so every read calls sequenceOf again and builds both
     * ExpandableListUiData instances anew. Because sequenceOf receives its elements as ready
     * arguments, no construction is deferred until iteration. Element order sets preview order:
     * the four-item list renders first and the six-item list second. Adding another
     * ExpandableListUiData argument here adds one more preview.
     */
    override val values: Sequence<ExpandableListUiData>
        get() = sequenceOf(
            ExpandableListUiData(
                items = listOf(
                    ExpandableListUiData.Item(
                        title = "Чем новый рейтинг отличается от старого?",
                        description = "Система рейтинга существует для поощрения наименее рисковых и лояльных клиентов"
                    ),
                    ExpandableListUiData.Item(
                        title = "Обязательно возвращать машину туда, откуда начиналась аренда?",
                        description = "<div>Автопарк можно взять совсем надолго, чтобы у вас был свой автомобиль.</div>" +
                            "<div>Доступ к нему только у вас и коллег. Вариативность любая — седан, кроссовер, фургон. Всё без оклейки.</div>" +
                            "<div>Бензин, парковки, мойки — подключаете только нужное и не переплачиваете. Длительность от 30 дней и гибкий график платежей. </div>" +
                            "<div>Аренду можно завершить досрочно, например в низкий сезон или просто когда необходимость пропадёт. Штрафов за это нет в отличие от лизинга. </div>" +
                            "<div><br></div>n" +
                            "<div>Оставьте заявку на <a href=\\\"mailto:vopros@rent.example\\\">vopros@rent.example</a> или по телефону <a href=\\\"tel:+70000000000\\\">+7 000 000-00-00</a>.</div>" +
                            "<div><br></div>" +
                            "<div>856 ?/сутки — стоимость на примере аренды Hyundai Solaris от 30 дней, цена без НДС.</div>n" +
                            "<div><br></div>"
                    ),
                    ExpandableListUiData.Item(
                        title = "Как оплачивается аренда?",
                        description = "По минутам через приложение. Стоимость зависит от тарифа. Немедленно сообщите в поддержку и завершите аренду."
                    ),
                    ExpandableListUiData.Item(
                        title = "В чём разница с каршерингом?",
                        description = "Это и есть каршеринг. Возможно, вы имели в виду традиционную аренду?. Стоимость парковки включена в тариф или списывается отдельно."
                    )
                ),
                indexExpanded = 3
            ),
            ExpandableListUiData(
                items = listOf(
                    ExpandableListUiData.Item(
                        title = "Как я узнаю, что машина доставлена?",
                        description = "Узнаешь как будет доставлена"
                    ),
                    ExpandableListUiData.Item(
                        title = "Что будет, если во время аренды произойдёт ДТП?",
                        description = "Произойдет ДТП"
                    ),
                    ExpandableListUiData.Item(
                        title = "Что делать, если машина сломается?",
                        description = "Ждать помощи"
                    ),
                    ExpandableListUiData.Item(
                        title = "Куда можно поехать на машине?",
                        description = "Хоть куда в рамках дозволенного"
                    ),
                    ExpandableListUiData.Item(
                        title = "Смогу ли я продлить аренду, пока машина у меня?",
                        description = "Конечно, напиши в поддержку"
                    ),
                    ExpandableListUiData.Item(
                        title = "Как оплачиваются городские парковки?",
                        description = "Берешь и платишь"
                    )
                ),
                indexExpanded = 1
            )
        )
}
