package ru.belnolor.news.presentation.news

import ru.belnolor.components.error.UiError

/**
 * Комманда Новостей
 */
sealed class NewsViewCommand {

    /**
     * Загрузить истории
     */
    object LoadStories : NewsViewCommand()

    /**
     * Показать ошибку загрузки
     */
    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit,
    ) : NewsViewCommand()
}
