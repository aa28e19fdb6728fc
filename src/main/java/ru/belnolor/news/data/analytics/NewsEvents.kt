/*
 * Turns a section and state pair into one analytics event whose params carry their lowercase
 * labels.
 */
package ru.belnolor.news.data.analytics

import ru.belnolor.analytics.AnalyticEvent

internal class NewsEvents {

    /**
     * For example, FAVORITE with ERROR gives event s_news with params section=favorite and
     * state=error.
     */
    fun createAnalyticEvent(
        section: NewsSection,
        state: NewsState,
    ) = AnalyticEvent(
        name = EVENT_NAME,
        params = mapOf(
            KEY_SECTION to section.label,
            KEY_NEWS_STATE to state.label,
        ),
    )

    private companion object {

        private const val EVENT_NAME = "s_news"
        private const val KEY_SECTION = "section"
        private const val KEY_NEWS_STATE = "state"
    }

    enum class NewsSection(val label: String) {
        MAIN("main"), FAVORITE("favorite")
    }

    enum class NewsState(val label: String) {
        EMPTY("empty"), ERROR("error"), SUCCESS("success")
    }
}
