package ru.belnolor.common.domain.entity.sdui.list_item.configuration

/**
 * Данные для левой части контрола
 * @param title заголовок элемента списка
 * @param subtitle подзаголовок элемента списка
 * @param counter счетчик для бейджа
 * @param notification флаг показа красной точки на бейдже
 */
@Deprecated("")
class ListItemLeftConfigurationData(
    val title: String = "",
    val counter: Int = 0,
    val notification: Int = 0,
    val subtitle: ListItemLeftSubtitle? = null,
) {
    /**
     * Every field has a default, so an empty subtitle is expressible; an empty iconUrl string is
     * still a value, not null.
     */
    @Deprecated("")
    data class ListItemLeftSubtitle(
        val text: String = "",
        val iconUrl: String = "",
        val badges: List<Any> = emptyList()
    )
}
