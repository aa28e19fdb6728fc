package ru.belnolor.design_system.data

/**
 * Режим отображения высоты компонента
 */
sealed class ComponentHeightMode {

    /** Занимает полный размер родительского контейнера */
    object Full : ComponentHeightMode()

    /** Занимает размер контента */
    object Wrap : ComponentHeightMode()

    /** Занимает точный размер [height] */
    data class Exact(
        val height: Int
    ) : ComponentHeightMode()

    /** Занимает размер не меньше указанного значения [height] */
    data class NotLessThan(
        val height: Int
    ) : ComponentHeightMode()
}
