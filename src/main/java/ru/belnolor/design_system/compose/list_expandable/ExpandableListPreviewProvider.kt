/*
 * Supplies sample data for Compose previews: a sequence holding one ExpandableListUiData with four
 * question-and-answer items and a selected position. The preview tooling renders the annotated
 * composable once per element, so this single element yields one preview.
 */
package ru.belnolor.design_system.compose.list_expandable

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * The type argument ties the provider to ExpandableListUiData, so it can feed only a preview
 * parameter of that type.
 */
class ExpandableListPreviewProvider : PreviewParameterProvider<ExpandableListUiData> {
    /**
     * This is a getter, so each read builds a fresh sequence and list. One description is HTML
     * markup in a raw string, which gives the preview long tagged text, while the others are plain
     * sentences. With four items, position 3 is the last index of the list.
     */
    override val values: Sequence<ExpandableListUiData>
        get() = sequenceOf(
            ExpandableListUiData(
                listOf(
                    ExpandableListUiData.Item(
                        title = "Чем новый рейтинг отличается от старого?",
                        description = "Система рейтинга существует для поощрения наименее рисковых и лояльных клиентов"
                    ),
                    ExpandableListUiData.Item(
                        title = "Обязательно возвращать машину туда, откуда начиналась аренда?",
                        description = """<div>Автопрокат можно взять совсем надолго, чтобы у вас был свой автомобиль.</div><div>Доступ к нему только у вас и коллег. Вариативность любая — седан, кроссовер, фургон. Всё без оклейки.</div><div>Бензин, парковки, мойки — подключаете только нужное и не переплачиваете. Длительность от 30 дней и гибкий график платежей. </div><div>Аренду можно завершить досрочно, например в низкий сезон или просто когда необходимость пропадёт. Штрафов за это нет в отличие от лизинга. </div><div><br></div>n<div>Оставьте заявку на <a href=\"mailto:info@carsharing.example\">info@carsharing.example</a> или по телефону <a href=\"tel:+70000000000\">+7 000 000-00-00</a>.</div><div><br></div><div>856 ?/сутки — стоимость на примере аренды Hyundai Solaris от 30 дней, цена без НДС.</div>n<div><br></div>"""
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
                selectedItemPosition = 3
            )
        )

}
