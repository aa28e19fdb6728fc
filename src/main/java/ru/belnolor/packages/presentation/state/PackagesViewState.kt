package ru.belnolor.packages.presentation.state

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Совокупное состояние экрана. Всё что нужно fragment для показа попадает сюда. По этому state
 * и будет строиться интерфейс.
 */
data class PackagesViewState(
    /**
     * Показывать ли загрузку
     */
    val loading: Boolean,
    /**
     * Видимость кнопки действия
     */
    val actionVisible: Boolean,
    /**
     * Заголовок кнопки действия
     */
    val actionLabel: String,
    /**
     * Элементы списка с именами пакетов
     */
    val namesUiData: List<UiData>,
    /**
     * Элементы списка с информацией о пакете
     */
    val infoUiData: List<UiData>,
    /**
     * Отступ сверху для списка
     */
    val topInset: Int,
    /**
     * Отступ снизу для списка
     */
    val bottomInset: Int,
)
