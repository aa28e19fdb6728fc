/*
 * Builds the placeholder states for the news screen. The loading and error states are fixed
 * Visible values that differ only in their second flag and carry an empty string. The empty-list
 * state picks one of two string resources by the isFavorites flag and resolves it through the
 * ResourceManager.
 */
package ru.belnolor.news.presentation.mapper

import ru.belnolor.news.R
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Маппер для всех моделей пользовательского интерфейса экрана Новостей
 */
class NewsUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Состояние плейсхолдера загрузки.
     */
    fun loadingPlaceholder(): NewsPlaceholderUiData =
        NewsPlaceholderUiData.Visible(8, true, false, "")

    /**
     * Состояние плейсхолдера с ошибкой загрузки.
     */
    fun errorPlaceholder(): NewsPlaceholderUiData =
        NewsPlaceholderUiData.Visible(8, false, false, "")

    /**
     * Состояние пустого списка.
     */
    fun emptyStatePlaceholder(
        isFavorites: Boolean,
    ): NewsPlaceholderUiData {
        val resId = if (isFavorites) {
            R.string.d
        } else {
            R.string.c
        }
        // Unlike the loading and error states, the text here is resolved through resourceManager
        // each time this is called, so it comes from the resources current at that moment.
        return NewsPlaceholderUiData.Visible(
            4,
            false,
            true,
            resourceManager.getString(resId),
        )
    }
}
