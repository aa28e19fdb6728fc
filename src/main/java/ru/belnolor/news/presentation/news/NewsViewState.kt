package ru.belnolor.news.presentation.news

import ru.belnolor.news.presentation.data.NewsPlaceholderUiData

/**
 * What the news screen renders: the placeholder over the stories list (or none).
 */
internal data class NewsViewState(
    val newsPlaceholderUiData: NewsPlaceholderUiData,
)
