/*
 * Builds an analytics event whose only given argument is the fixed name constant below.
 */
package ru.belnolor.documents.data.analytics

import ru.belnolor.analytics.AnalyticEvent

internal class DocumentEvents {

    companion object {
        const val OPEN_SETTINGS_DOCUMENTS = "s_settings_documents"
    }

    fun createSettingsEvent() = AnalyticEvent(name = OPEN_SETTINGS_DOCUMENTS)
}
