package ru.belnolor.news.presentation.news

import ru.belnolor.common.domain.ScreenState

/**
 * The feed's load state; its data is the number of stories loaded.
 */
internal data class NewsViewPayload(
    val screenState: ScreenState<Int>,
)
