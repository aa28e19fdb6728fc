package ru.alneria.sdk.road_events

/**
 * Информация об авторе.
 *
 * @property type Тип автора.
 * @property name Имя автора.
 */
data class AuthorInfo(val type: AuthorType, val name: String) {
    /**
     * Empty companion object.
     */
    companion object
}
